/*
 * Builds a multi-line text input with an optional character counter at the bottom-right corner,
 * with both views created in code. readAttributes loads the XML settings into fields that
 * initViews applies once, so it must run before initViews. initViews gives the EditText a length
 * cap, a filter that strips characters outside an allowed set, and a watcher that keeps the
 * counter in count/limit form. onMeasure sums the children's measured sizes. onLayout then
 * repositions both children over RelativeLayout's own placement, putting the edit box above the
 * counter.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.util.Logger;

import java.util.Locale;

/**
 * 书写输入框布局
 */
public class WriteLayout extends RelativeLayout {

    /**
     * Used as pixels, not sp: it is the fallback for getDimensionPixelSize, and initViews applies
     * textSize in COMPLEX_UNIT_PX.
     */
    private static final int DEFAULT_TEXT_SIZE = 15;
    /**
     * Without a hint color attribute, the hint is drawn fully transparent.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.TRANSPARENT;
    /**
     * Caps the text length through LengthFilter and is the right-hand number shown in the counter.
     */
    private static final int DEFAULT_MAX_LENGTH = 5000;
    private static final boolean DEFAULT_SHOW_COUNT = true;
    protected TextView wordCountView;
    protected EditText editText;
    protected Context context;
    private String text;//文本
    private int textSize;//字号
    private String hint;//提示文本
    private int hintColor;//提示文本颜色
    private int maxLength;//字数上限
    private boolean showCount;//显示字数

    public WriteLayout(Context context) {
        super(context);

        this.context = context;
        textSize = DEFAULT_TEXT_SIZE;
        maxLength = DEFAULT_MAX_LENGTH;
        initViews();
    }

    public WriteLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    public WriteLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        readAttributes(attrs);
        initViews();
    }

    //读取自定义属性
    protected void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WriteLayout);

        // Reads values by position in the R.styleable.WriteLayout array, so positions 0 to 5 must
        // hold text, textSize, hint, hintColor, maxLength and showCount in that order.
        text = typedArray.getString(0);
        textSize = typedArray.getDimensionPixelSize(1, DEFAULT_TEXT_SIZE);
        hint = typedArray.getString(2);
        hintColor = typedArray.getColor(3, DEFAULT_TEXT_COLOR);
        maxLength = typedArray.getInteger(4, DEFAULT_MAX_LENGTH);
        showCount = typedArray.getBoolean(5, DEFAULT_SHOW_COUNT);
        // Returns the array to its pool, so all reads must come before this call.
        typedArray.recycle();
    }

    //初始化控件
    protected void initViews() {
        // Views are built in code; the one-argument constructor skips readAttributes, so fields
        // other than maxLength and textSize keep Java defaults (showCount false).
        wordCountView = new TextView(context);
        editText = new EditText(context);

        wordCountView.setId(R.id.tv_WordCount);
        wordCountView.setVisibility(showCount ? VISIBLE : GONE);
        editText.setBackground(null);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP);
        editText.setSingleLine(false);//多行
        editText.setPadding(0, 0, 0, 0);

        LayoutParams wordCoundLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(wordCountView, wordCoundLp);
        LayoutParams editTextLp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(editText, editTextLp);

        // A missing text or hint attribute leaves the field null, which the EditText shows as
        // empty.
        editText.setText(text);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHint(hint);
        editText.setHintTextColor(hintColor);
        // The counter starts from the initial text length. For example, 12 characters with the
        // default limit read 12/5000.
        wordCountView.setText(String.format(Locale.getDefault(), "%d/%d", editText.length(), maxLength));

        //设置输入过滤器
        //1.只能输入汉字/数字/英文以及一些标点
        //2.字数上限
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // Filters run in array order, so the length cap applies before characters
                        // are stripped. Returning null accepts the input unchanged, which happens
                        // for empty input and for non-String sources such as spanned text, so
                        // those skip the character check.
                        CharSequence newSource = null;
                        if (source.length() > 0 && source instanceof String) {
                            newSource = ((String) source).replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5\n\u3000，。、“”；：？！— …《》\\[\\]\\(\\)%,\\.\"\";:\\-\\?\\!)]", "");
                            Logger.log("xxx source:%s,newSource:%s", source, newSource);
                        }
                        return newSource;
                    }
                }
        });
        //设置字数统计，内容变化时，更新字数统计
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including setText and append, so the counter follows
                // changes made in code as well as typing.
                wordCountView.setText(String.format(Locale.getDefault(), "%d/%d", s.length(), maxLength));
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Child positions set by super.onLayout are overwritten below using the sizes from
        // onMeasure.
        int layoutWidth = getMeasuredWidth();
        int layoutHeight = getMeasuredHeight();
        int editTextHeight = editText.getMeasuredHeight();
        int wordCountWidth = wordCountView.getMeasuredWidth();
        int wordCountHeight = wordCountView.getMeasuredHeight();

        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingStart();
        int paddingRight = getPaddingEnd();

        if (showCount) {
            // The counter sits in the bottom-right corner with padding ignored, and the box runs
            // from the top padding down to the counter's top. For example, a 400px-tall layout
            // with a 30px counter ends the box at 370.
            wordCountView.layout(layoutWidth - wordCountWidth, layoutHeight - wordCountHeight, layoutWidth, layoutHeight);
            editText.layout(paddingLeft, paddingTop, layoutWidth - paddingRight, layoutHeight - wordCountHeight);
        } else {
            // With the counter hidden, the box fills the area inside all four paddings.
            editText.layout(paddingLeft, paddingTop, layoutWidth - paddingRight, layoutHeight - paddingBottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpace = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpace = MeasureSpec.getSize(heightMeasureSpec);

        // measureChildren measures only children that are not GONE, so a hidden counter keeps its
        // earlier measured size.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        //若子控件为ViewGroup，则该方法就不合适了
        int childrenWidth = 0;
        int childrenHeight = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();

            // Both dimensions are summed. For example, a 300x200 box and a 60x30 counter give
            // 360x230, and vertical padding is added below.
            childrenWidth += viewWidth;
            childrenHeight += viewHeight;
        }

        //修正padding
        childrenHeight = childrenHeight + getPaddingTop() + getPaddingBottom();

        // Only AT_MOST width is adjusted; EXACTLY and UNSPECIFIED keep the spec's size.
        switch (widthMode) {
            case MeasureSpec.AT_MOST:
                widthSpace = Math.min(childrenWidth, widthSpace);
                break;
        }

        // When unconstrained, height becomes the children's total plus vertical padding; when
        // bounded, it is capped at the allowed size.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
                heightSpace = childrenHeight;
                break;
            case MeasureSpec.AT_MOST:
                heightSpace = Math.min(childrenHeight, heightSpace);
                break;
        }

        setMeasuredDimension(widthSpace, heightSpace);
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returns the EditText's live Editable, so changes to it show up in the view and the counter.
     */
    public Editable getText() {
        return getEditText().getText();
    }

    /**
     * TextView runs its input filters on setText, so disallowed characters and text beyond
     * maxLength are dropped here too.
     */
    public void setText(CharSequence charSequence) {
        editText.setText(charSequence);
    }

    public void setText(@StringRes int textId) {
        editText.setText(textId);
    }

    public void append(CharSequence charSequence) {
        editText.append(charSequence);
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    /**
     * setFilters replaces the filters set in initViews. This version differs only in also allowing
     * the ASCII space.
     */
    public void applyInputFilters() {
        //设置输入过滤器
        //1.只能输入汉字/数字/英文以及一些标点
        //2.字数上限
        editText.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength),
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        CharSequence newSource = null;
                        if (source.length() > 0 && source instanceof String) {
                            newSource = ((String) source).replaceAll("[^(a-zA-Z0-9\\u4e00-\\u9fa5\n\u3000 ，。、“”；：？！— …《》\\[\\]\\(\\)%,\\.\"\";:\\-\\?\\!)]", "");
                            Logger.log("xxx source:%s,newSource:%s", source, newSource);
                        }
                        return newSource;
                    }
                }
        });
    }
}

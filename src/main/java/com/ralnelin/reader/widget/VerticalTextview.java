package com.ralnelin.reader.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

/**
 * One-line ticker that scrolls a list of texts upwards, one at a time: each stays for the still
 * time, then slides out as the next slides in. A tap reports the index of the text shown.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<String> textList = new ArrayList<>();
    private int currentIndex = -1;
    private long stillTime = 3000L;
    private float textSize = 16f;
    private int textPadding;
    private int textColor = 0xFF000000;
    private boolean scrolling;
    private OnItemClickListener itemClickListener;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            showNext(true);
            handler.postDelayed(this, stillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null && currentIndex >= 0 && currentIndex < textList.size()) {
                    itemClickListener.onItemClick(currentIndex);
                }
            }
        });
    }

    public void setTextList(ArrayList<String> texts) {
        textList.clear();
        textList.addAll(texts);
        currentIndex = -1;
    }

    /**
     * Sets how the texts look; the first call also creates the two text views that take turns.
     *
     * @param sizeSp  text size in sp
     * @param padding padding in pixels
     * @param color   text colour
     */
    public void setTextStyle(float sizeSp, int padding, int color) {
        textSize = sizeSp;
        textPadding = padding;
        textColor = color;
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setTextStillTime(long millis) {
        stillTime = millis;
    }

    /** Duration of the slide in and out. */
    public void setAnimTime(long millis) {
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(millis);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(millis);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Shows the first text now (when none is shown yet) and scrolls on from there. */
    public void startAutoScroll() {
        if (textList.isEmpty() || getChildCount() == 0) {
            return;
        }
        if (currentIndex < 0) {
            showNext(false);
        }
        if (!scrolling) {
            scrolling = true;
            handler.postDelayed(scrollTask, stillTime);
        }
    }

    public void stopAutoScroll() {
        scrolling = false;
        handler.removeCallbacks(scrollTask);
    }

    private void showNext(boolean animate) {
        if (textList.isEmpty()) {
            return;
        }
        currentIndex = (currentIndex + 1) % textList.size();
        if (animate) {
            setText(textList.get(currentIndex));
        } else {
            setCurrentText(textList.get(currentIndex));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        textView.setMaxLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setPadding(textPadding, textPadding, textPadding, textPadding);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return textView;
    }

    /**
     * Told which text was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

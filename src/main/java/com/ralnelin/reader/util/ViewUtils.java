package com.ralnelin.reader.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnelin.reader.R;

/**
 * View helpers shared by the screens: visibility, list and refresh setup, empty views, keyboard,
 * window flags, drawable tinting and tag colours.
 */
public final class ViewUtils {

    /** 标签的背景色, 按位置轮流使用 */
    private static final int[] TAG_COLORS = {0xFFFF9800, 0xFF45AEFF, 0xFF4CAF50, 0xFFE91E63, 0xFF9C27B0};

    private ViewUtils() {
    }

    public static void gone(View view) {
        view.setVisibility(View.GONE);
    }

    public static void visible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void invisible(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /** 显示/隐藏切换 */
    public static void visibilityToggle(View view) {
        view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public static void setupRecyclerView(Context context, RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
    }

    /**
     * Sets up a vertical list and the colours of the refresh layout around it.
     */
    public static void setupRecyclerView(Context context, RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
        setupRecyclerView(context, recyclerView);
        styleRefreshLayout(refreshLayout);
    }

    /** 下拉刷新的颜色 */
    public static void styleRefreshLayout(SwipeRefreshLayout refreshLayout) {
        refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_blue_light, android.R.color.holo_green_light);
    }

    /**
     * @return a centred text for a list with no rows, sized to the list
     */
    public static View createEmptyView(Context context, RecyclerView recyclerView, int textRes) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                recyclerView.getHeight() > 0 ? recyclerView.getHeight() : ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /** 给背景着色 */
    public static void tintDrawable(Context context, Drawable drawable, int colorRes) {
        DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), ContextCompat.getColor(context, colorRes));
    }

    /**
     * Colours a tag by its position, so neighbouring tags differ.
     */
    public static void styleTag(Context context, me.kaede.tagview.Tag tag, int index) {
        tag.layoutColor = TAG_COLORS[index % TAG_COLORS.length];
        tag.layoutColorPress = Color.GRAY;
        tag.tagTextColor = Color.WHITE;
    }

    /**
     * Lets the activity's toolbar report clicks; with hidden set, only the fifth tap within two
     * seconds does.
     */
    public static void setTitleClickListener(Activity activity, final View.OnClickListener listener, final boolean hidden) {
        View toolbar = activity.findViewById(R.id.toolbar);
        if (toolbar == null) {
            // A screen without its own toolbar shows its title in the theme's action bar.
            toolbar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar);
        }
        if (toolbar == null) {
            return;
        }
        toolbar.setOnClickListener(new View.OnClickListener() {
            private final long[] taps = new long[5];

            @Override
            public void onClick(View v) {
                if (hidden) {
                    System.arraycopy(taps, 1, taps, 0, taps.length - 1);
                    taps[taps.length - 1] = System.currentTimeMillis();
                    if (taps[0] == 0 || taps[taps.length - 1] - taps[0] > 2000) {
                        return;
                    }
                    java.util.Arrays.fill(taps, 0);
                }
                listener.onClick(v);
            }
        });
    }

    /** 透明状态栏 */
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** 全屏 */
    public static void setFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setPadding(TextView view, int left, int top, int right, int bottom) {
        view.setPadding(left, top, right, bottom);
    }

    /**
     * @return true when the list holds more rows than it shows
     */
    public static boolean canScroll(ListView listView) {
        int count = listView.getChildCount();
        if (count == 0) {
            return false;
        }
        return listView.getFirstVisiblePosition() > 0
                || listView.getLastVisiblePosition() < listView.getCount() - 1
                || listView.getChildAt(0).getTop() < listView.getPaddingTop()
                || listView.getChildAt(count - 1).getBottom() > listView.getHeight() - listView.getPaddingBottom();
    }

    /**
     * For a list shown at its full height inside a scrolling parent: it has nothing to scroll, so
     * it shows no scroll bar.
     */
    public static void expandToContent(AbsListView listView) {
        listView.setVerticalScrollBarEnabled(false);
    }

    /** 滚动到顶部 */
    public static void setupScrollView(ScrollView scrollView) {
        scrollView.smoothScrollTo(0, 0);
    }

    public static ViewGroup.MarginLayoutParams getMarginLayoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) params : null;
    }

    public static void setLayoutParams(View view, ViewGroup.LayoutParams params) {
        view.setLayoutParams(params);
    }

    /**
     * Swaps a text view's text with the text kept in its tag (for example an exact time and a
     * relative one).
     */
    public static void textTagSwapByTv(View view) {
        TextView textView = (TextView) view;
        Object tag = textView.getTag();
        if (tag != null) {
            textView.setTag(textView.getText().toString());
            textView.setText(tag.toString());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findView(Context context, int id) {
        return (T) ((Activity) context).findViewById(id);
    }

    public static void hideKeyboard(Context context) {
        View focus = ((Activity) context).getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** 输入框获取焦点并弹出键盘 */
    public static void focusInput(Activity activity, EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}

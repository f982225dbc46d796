/*
 * A ScrollView that passes every scroll position change to one optional listener, after the
 * ScrollView's own handling.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    /**
     * A new listener replaces the old one, and null stops the callbacks.
     */
    public void setScrollViewListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        /**
         * The arguments are the new and the previous scroll offsets, in pixels.
         */
        void onScrolled(int scrollX, int scrollY, int oldX, int oldY);
    }
}

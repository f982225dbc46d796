/*
 * Extends the Tencent X5 WebView so each scroll position change is forwarded, after the base
 * handling, to one optional ScrollListener. The listener receives this view and the new and old
 * offsets. It is a single replaceable slot, so setting null stops the callbacks.
 */
package com.ralnelin.reader.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.ralnelin.reader.callback.ScrollListener;
import com.tencent.smtt.sdk.WebView;

public class X5ObserveWebView extends WebView {

    private ScrollListener scrollListener;

    public X5ObserveWebView(Context context) {
        super(context);
    }

    public X5ObserveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public X5ObserveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != scrollListener) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public ScrollListener getOnScrollChangedCallback() {
        return scrollListener;
    }

    public void setOnScrollChangedCallback(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }
}

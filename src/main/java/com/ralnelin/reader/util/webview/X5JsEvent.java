package com.ralnelin.reader.util.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * Object the app's web pages reach as "webView": a page reports an event (an id the server
 * defines, e.g. 0x1002 = the book city must refresh, and one number) and the listener gets it on
 * the main thread.
 */
public class X5JsEvent {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private X5JsEventListener listener;

    public X5JsEvent(Context context) {
    }

    public void setX5JsEventListener(X5JsEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called by page scripts: webView.onJsEvent(id, params).
     */
    @JavascriptInterface
    public void onJsEvent(final int serverEventId, final int params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onJsEvent(serverEventId, params);
                }
            }
        });
    }

    /**
     * Told of the events the page reports.
     */
    public interface X5JsEventListener {
        void onJsEvent(int serverEventId, int params);
    }
}

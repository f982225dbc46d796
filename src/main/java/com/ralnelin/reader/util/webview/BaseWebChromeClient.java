package com.ralnelin.reader.util.webview;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * Chrome client of the app's X5 web pages; given the hosting activity, it shows the loading
 * progress in that activity's window progress bar.
 */
public class BaseWebChromeClient extends WebChromeClient {
    private static final int WINDOW_PROGRESS_MAX = 10000;

    private final Activity activity;

    public BaseWebChromeClient() {
        this(null);
    }

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (activity != null) {
            activity.setProgress(newProgress * WINDOW_PROGRESS_MAX / 100);
        }
    }
}

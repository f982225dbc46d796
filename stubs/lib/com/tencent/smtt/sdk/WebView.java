// Stand-in for the Tencent X5 browser engine's WebView (com.tencent.smtt.sdk): the engine is not
// served by any registry and is not rebuilt; this view hands everything on to a real
// android.webkit.WebView that it holds, so pages still load.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Web view that wraps the system WebView.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView systemView;
    private final WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pages here are always drawn by this system android.webkit.WebView, unlike the X5 SDK's
        // WebView, which draws with the X5 engine when its core is loaded.
        systemView = new android.webkit.WebView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                WebView.this.onScrollChanged(l, t, oldl, oldt);
            }
        };
        addView(systemView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        settings = new WebSettings(systemView.getSettings());
    }

    /** The view that shows the page. */
    public View getView() {
        return systemView;
    }

    public WebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(final WebViewClient client) {
        systemView.setWebViewClient(client == null ? null : new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        // Only progress changes reach the client in this stub, unlike X5, whose WebChromeClient
        // also receives other browser events such as title changes.
        systemView.setWebChromeClient(client == null ? null : new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }
        });
    }

    public void addJavascriptInterface(Object object, String name) {
        systemView.addJavascriptInterface(object, name);
    }

    public void loadUrl(String url) {
        systemView.loadUrl(url);
    }

    public boolean canGoBack() {
        return systemView.canGoBack();
    }

    public void goBack() {
        systemView.goBack();
    }

    public void clearHistory() {
        systemView.clearHistory();
    }

    public String getTitle() {
        return systemView.getTitle();
    }

    public String getUrl() {
        return systemView.getUrl();
    }

    public void onResume() {
        systemView.onResume();
    }

    public void onPause() {
        systemView.onPause();
    }

    public void destroy() {
        removeView(systemView);
        systemView.destroy();
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener listener) {
        super.setOnLongClickListener(listener);
        systemView.setOnLongClickListener(listener);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        super.setOnTouchListener(listener);
        systemView.setOnTouchListener(listener);
    }
}

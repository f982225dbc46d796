// Stand-in for the Tencent X5 browser engine's WebViewClient (com.tencent.smtt.sdk): the engine is
// not rebuilt; the system WebView's events are handed on to this client.
package com.tencent.smtt.sdk;

/**
 * Page events of a {@link WebView}.
 */
public class WebViewClient {
    /** Return true to handle the URL yourself instead of loading it. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}

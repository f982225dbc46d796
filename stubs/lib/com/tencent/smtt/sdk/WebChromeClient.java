// Stand-in for the Tencent X5 browser engine's WebChromeClient (com.tencent.smtt.sdk): the engine
// is not rebuilt; the system WebView's progress is handed on to this client.
package com.tencent.smtt.sdk;

/**
 * Browser events of a {@link WebView}.
 */
public class WebChromeClient {
    public void onProgressChanged(WebView view, int newProgress) {
    }
}

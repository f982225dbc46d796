// Stand-in for the Tencent X5 browser engine's WebSettings (com.tencent.smtt.sdk): the engine is
// not rebuilt; these settings are handed on to the system WebView's settings.
package com.tencent.smtt.sdk;

/**
 * Settings of a {@link WebView}.
 */
public class WebSettings {
    private final android.webkit.WebSettings system;

    WebSettings(android.webkit.WebSettings system) {
        this.system = system;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        system.setJavaScriptEnabled(enabled);
    }

    public void setDomStorageEnabled(boolean enabled) {
        system.setDomStorageEnabled(enabled);
    }
}

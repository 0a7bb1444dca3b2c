// Stand-in for the JS bridge library (not served): injects the bridge script into each page.
package com.android.base.jsbridge.origin;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    private final BridgeWebViewNative webView;

    public BridgeWebViewClient(BridgeWebViewNative webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.evaluateJavascript(BridgeWebViewNative.JS, null);
    }
}

// Stand-in for the JS bridge library (not served): answers the page's callback for one message.
package com.android.base.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

public class BridgeCallback implements JsCallback {
    private final WebView webView;
    private final String callbackId;

    public BridgeCallback(WebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    @Override
    public void onCallBack(String data) {
        webView.evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(callbackId) + "," + JSONObject.quote(data) + ")", null);
    }
}

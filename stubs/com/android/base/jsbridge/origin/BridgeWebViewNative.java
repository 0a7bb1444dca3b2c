// Stand-in for the JS bridge library (not served): a WebView whose page sends messages to a handler.
package com.android.base.jsbridge.origin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.base.jsbridge.BridgeCallback;
import com.android.base.jsbridge.BridgeHandler;

public class BridgeWebViewNative extends WebView {
    static final String JS = "window.WebViewJavascriptBridge={cbs:{},n:0,send:function(d,cb){var id='cb'+(this.n++);"
            + "this.cbs[id]=cb;WebViewJavascriptBridgeNative.send(typeof d=='string'?d:JSON.stringify(d),id);},"
            + "_handleMessageFromNative:function(id,data){var f=this.cbs[id];delete this.cbs[id];if(f)f(data);}};";
    private BridgeHandler defaultHandler;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebViewNative(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "WebViewJavascriptBridgeNative");
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    // Called by the page's script; the handler runs on the main thread.
    @JavascriptInterface
    public void send(String data, String callbackId) {
        post(() -> {
            if (defaultHandler != null) defaultHandler.handle(data, new BridgeCallback(this, callbackId));
        });
    }
}

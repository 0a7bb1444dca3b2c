// Stand-in for the JS bridge library (not served): answers a message of the page.
package com.android.base.jsbridge;

public interface JsCallback {
    void onCallBack(String data);
}

// Stand-in for the JS bridge library (not served): handles a message that the page sends.
package com.android.base.jsbridge;

public interface BridgeHandler {
    void handle(String data, BridgeCallback function);
}

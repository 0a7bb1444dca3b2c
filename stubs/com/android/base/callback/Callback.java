// Stand-in for the app's base library (not served): a plain callback.
package com.android.base.callback;

public interface Callback {
    void back();
}

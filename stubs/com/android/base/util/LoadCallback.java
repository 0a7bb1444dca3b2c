// Stand-in for the app's base library (not served): answers true when it is done and may be dropped.
package com.android.base.util;

public interface LoadCallback {
    boolean onLoaded();

    boolean onFailed();
}

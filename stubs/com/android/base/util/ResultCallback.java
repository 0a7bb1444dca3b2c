// Stand-in for the app's base library (not served): receives one result.
package com.android.base.util;

public interface ResultCallback<T> {

    void onResult(T t);
}

// Stand-in for the app's base library (not served): marks classes kept by name.
package com.android.base.proguard;

public interface Keep {
}

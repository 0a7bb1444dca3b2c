// Stand-in for the app's base library (not served): the support Fragment every page derives from.
package com.android.base.controller;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
}

/*
 * Base for home tabs: host is the home page holding the tab, onPageShow is a hook run each time
 * the tab becomes visible, and contentView returns the fragment's view.
 */
package com.ch.bubuduo.controller.page;

import android.view.View;

import com.android.base.controller.BaseController;

/**
 * 首页的标签页
 */
public abstract class BaseFragment extends BaseController {
    protected HomeHost host;

    // 标签页显示时调用
    public void onPageShow() {
    }

    public View contentView() {
        return getView();
    }
}

/*
 * Settings page that shows the contact string in its contact view and closes when the back button
 * is tapped.
 */
package com.ch.bubuduo.controller.settings;

import android.widget.TextView;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.R;

/**
 * 设置页
 */
public class SettingsFragment extends BaseController {
    public static final String contact = "kefu@bubuduo.com";

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_settings;
    }

    @Override
    public void initView() {
        ((TextView) findView(R.id.contact)).setText(contact);
        findView(R.id.back).setOnClickListener(v -> close());
    }
}

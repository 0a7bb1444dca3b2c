// Stand-in for the app's base library (not served): an activity holding one page container.
package com.android.base.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.android.base.permission.PermissionHelper;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends FragmentActivity {
    public static BaseActivity current;
    public Navigator navigator;
    protected CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId());
        setContentView(container);
        navigator = new Navigator(getSupportFragmentManager(), containerId());
        current = this;
        onInit();
    }

    public int containerId() {
        return android.R.id.widget_frame;
    }

    public void onInit() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onResult(grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
        if (current == this) current = null;
    }
}

// Stand-in for the app's base library (not served): a page that inflates its layout, then initView().
package com.android.base.controller;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseController extends BaseFragment implements Controller {
    protected CompositeDisposable disposables = new CompositeDisposable();

    public abstract int getLayoutId();

    public void initView() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        return (V) getView().findViewById(id);
    }

    public BaseActivity getHostActivity() {
        return (BaseActivity) getActivity();
    }

    public void open(Controller page) {
        getHostActivity().navigator.open(page);
    }

    public void close() {
        if (isAdded()) getHostActivity().navigator.close(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }
}

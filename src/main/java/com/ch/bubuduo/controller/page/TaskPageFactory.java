/*
 * Home page with two tabs, task and me, kept as child fragments. Both are added once and then only
 * shown or hidden, and current tracks the visible one. Each switch updates the tab buttons'
 * selected state and calls onPageShow on the newly shown tab. The same call is made again when the
 * outer back stack empties.
 */
package com.ch.bubuduo.controller.page;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.R;

/**
 * 首页：任务、我的两个标签页
 */
public class TaskPageFactory extends BaseController implements HomeHost {
    private BaseFragment[] tabs;
    private int current;

    public static TaskPageFactory newInstance() {
        return new TaskPageFactory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.home;
    }

    @Override
    public void initView() {
        tabs = new BaseFragment[]{TaskFragment.newInstance(this), MeFragment.newInstance(this)};
        // commitNow attaches both tabs right away, so the showTab(0) call below can show and hide
        // them.
        getChildFragmentManager().beginTransaction()
                .add(R.id.home_container, tabs[0])
                .add(R.id.home_container, tabs[1])
                .commitNow();
        findView(R.id.tab_task).setOnClickListener(v -> showTab(0));
        findView(R.id.tab_me).setOnClickListener(v -> showTab(1));
        showTab(0);
        FragmentManager fm = getFragmentManager();
        // An empty outer back stack means pages opened over home have closed, so the visible tab
        // is told it is showing again; isAdded skips this once this page is detached.
        fm.addOnBackStackChangedListener(() -> {
            if (isAdded() && fm.getBackStackEntryCount() == 0) tabs[current].onPageShow();
        });
    }

    private void showTab(int index) {
        current = index;
        getChildFragmentManager().beginTransaction()
                .show(tabs[index])
                .hide(tabs[1 - index])
                .commitNow();
        findView(R.id.tab_task).setSelected(index == 0);
        findView(R.id.tab_me).setSelected(index == 1);
        tabs[index].onPageShow();
    }
}

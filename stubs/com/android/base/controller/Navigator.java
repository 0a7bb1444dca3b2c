// Stand-in for the app's base library (not served): a root page with sub-pages pushed over it.
package com.android.base.controller;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class Navigator {
    private final FragmentManager fm;
    private final int containerId;

    public Navigator(FragmentManager fm, int containerId) {
        this.fm = fm;
        this.containerId = containerId;
    }

    public void show(Controller page, int containerId) {
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fm.beginTransaction().replace(containerId, (Fragment) page, "root").commitNowAllowingStateLoss();
    }

    public void open(Controller page) {
        fm.beginTransaction().add(containerId, (Fragment) page).addToBackStack(null).commitAllowingStateLoss();
        fm.executePendingTransactions();
    }

    public Controller root() {
        return (Controller) fm.findFragmentByTag("root");
    }

    public Controller top() {
        return fm.getBackStackEntryCount() == 0 ? null : (Controller) fm.findFragmentById(containerId);
    }

    public void close(Controller page) {
        if (page == top()) fm.popBackStackImmediate();
    }
}

/*
 * Shows an AlertDialog straight from the constructor, with a message, an optional content view and
 * a button that only dismisses it. Subclasses reach the shown dialog and a source tag through
 * protected fields.
 */
package com.ch.bubuduo.dialog;

import android.app.AlertDialog;
import android.view.View;

import com.android.base.controller.BaseController;

/**
 * 奖励弹窗：显示获得的金币，点击关闭
 */
public class RewardDialog {
    protected final AlertDialog dialog;
    protected String source;

    protected RewardDialog(BaseController fragment, String message, View content) {
        dialog = new AlertDialog.Builder(fragment.getActivity())
                .setMessage(message)
                .setView(content)
                .setPositiveButton("好的", null)
                .show();
    }

    public static RewardDialog show(BaseController fragment, int gold) {
        // Example: gold 50 gives the message "+50 金币".
        return new RewardDialog(fragment, "+" + gold + " 金币", null);
    }
}

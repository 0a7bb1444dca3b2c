/*
 * Sign-in reward dialog with an extra neutral button that plays a rewarded video for the same slot
 * and gold amount; when the video pays out, another reward dialog is shown.
 */
package com.ch.bubuduo.dialog.ad;

import android.content.DialogInterface;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.dialog.RewardDialog;
import com.ch.bubuduo.remote.model.VmAdInfo;

/**
 * 签到奖励弹窗，可看激励视频翻倍
 */
public class SignDialog extends RewardDialog {

    private SignDialog(BaseController fragment, int gold, VmAdInfo adInfo) {
        super(fragment, "+" + gold + " 金币", null);
        // source is read when the button is pressed, not when the dialog is built, so a value set
        // through source() after show still reaches RewardAd.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "翻倍",
                (d, which) -> new RewardAd(fragment, adInfo, gold, true).source(source).load());
    }

    public static SignDialog show(BaseController fragment, int gold, VmAdInfo adInfo) {
        return new SignDialog(fragment, gold, adInfo);
    }

    public SignDialog source(String source) {
        this.source = source;
        return this;
    }
}

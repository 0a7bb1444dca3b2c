/*
 * Reward dialog for a daily sign-in. For day 3 and 20 gold its message reads "第3天签到 +20 金币".
 */
package com.ch.bubuduo.widget.sign;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.dialog.RewardDialog;
import com.ch.bubuduo.model.User;

/**
 * 签到：显示当天的签到奖励
 */
public class SignTask extends RewardDialog {

    public SignTask(BaseController fragment, int gold, int day, User profile) {
        super(fragment, "第" + day + "天签到 +" + gold + " 金币", null);
    }
}

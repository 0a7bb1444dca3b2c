/*
 * Reward dialog whose content is an empty FrameLayout, which a feed ad fills after the dialog is
 * already shown.
 */
package com.ch.bubuduo.dialog.ad;

import android.widget.FrameLayout;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.dialog.RewardDialog;
import com.ch.bubuduo.helper.UserSession;
import com.ch.bubuduo.helper.ad.FeedAdLoader;
import com.ch.bubuduo.remote.model.VmAdInfo;

/**
 * 带信息流广告的奖励弹窗
 */
public class AdDialog extends RewardDialog {

    private AdDialog(BaseController fragment, int gold, FrameLayout adContainer) {
        super(fragment, "+" + gold + " 金币", adContainer);
    }

    /**
     * The dialog appears first. If the cached config has a "me" slot, the ad loads into the
     * container afterwards; otherwise the container stays empty.
     */
    public static AdDialog show(BaseController fragment, int gold) {
        FrameLayout adContainer = new FrameLayout(fragment.getActivity());
        AdDialog dialog = new AdDialog(fragment, gold, adContainer);
        VmAdInfo adInfo = UserSession.meAdInfo();
        if (adInfo != null) {
            FeedAdLoader.create(fragment, adInfo.posId, adInfo.type, "").into(adContainer);
        }
        return dialog;
    }

    /**
     * Returns this AdDialog rather than the base type, so calls can chain after show.
     */
    public AdDialog source(String source) {
        this.source = source;
        return this;
    }
}

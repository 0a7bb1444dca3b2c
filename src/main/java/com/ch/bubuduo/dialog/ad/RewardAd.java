/*
 * Plays a rewarded video for one ad slot and reacts when the reward is earned: if showReward is
 * true it opens a RewardDialog for the gold amount, then it runs the optional reward callback.
 * source and onReward configure the object and are meant to be called before load, which starts
 * playback through AdNetwork and returns this.
 */
package com.ch.bubuduo.dialog.ad;

import android.view.View;

import com.android.base.callback.Callback;
import com.android.base.controller.BaseController;
import com.android.base.helper.Logger;
import com.ch.bubuduo.dialog.RewardDialog;
import com.ch.bubuduo.remote.model.VmAdInfo;

import adnet.AdNetwork;

/**
 * 激励视频：看完后回调onReward，showReward时弹出奖励弹窗
 */
public class RewardAd {
    private final BaseController fragment;
    private final VmAdInfo adInfo;
    private final int gold;
    private final boolean showReward;
    private String source;
    private Callback reward;

    public RewardAd(BaseController fragment, VmAdInfo adInfo, int gold, boolean showReward) {
        this.fragment = fragment;
        this.adInfo = adInfo;
        this.gold = gold;
        this.showReward = showReward;
    }

    public RewardAd source(String source) {
        this.source = source;
        return this;
    }

    public RewardAd onReward(Callback reward) {
        this.reward = reward;
        return this;
    }

    public RewardAd load() {
        // adInfo must be non-null, since its posId is read here.
        AdNetwork.playReward(fragment.getActivity(), adInfo.posId, new AdNetwork.Listener() {
            @Override
            public void onLoaded(View ad) {
            }

            @Override
            public void onFailed(String error) {
                // A failed load only logs the error; no dialog appears and the reward callback
                // does not run.
                Logger.warn(error);
            }

            @Override
            public void onReward() {
                // The dialog is opened before the callback runs, so anything the callback changes
                // happens with the dialog already on screen.
                if (showReward) {
                    RewardDialog.show(fragment, gold);
                }
                if (reward != null) {
                    reward.back();
                }
            }
        });
        return this;
    }
}

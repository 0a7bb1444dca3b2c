/*
 * Shows a splash ad on warm start: it looks up the "splash" slot in the cached ad config and
 * closes at once if there is none. Otherwise it asks AdNetwork for the ad, adds the ad view to the
 * container and closes itself SHOW_TIME later, or at once when loading fails or the ad is clicked.
 */
package com.ch.bubuduo.controller.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.ch.bubuduo.R;
import com.ch.bubuduo.helper.UserSession;
import com.ch.bubuduo.remote.model.VmAdInfo;

import adnet.AdNetwork;

/**
 * 热启动开屏广告：展示后自动关闭，点击或加载失败时立即关闭
 */
public class SplashHotActivity extends Activity {
    /**
     * Milliseconds the loaded ad stays on screen: 3000 is three seconds.
     */
    private static final long SHOW_TIME = 3000;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SplashHotActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ViewGroup container = findViewById(R.id.splash_container);
        VmAdInfo adInfo = UserSession.adInfo("splash");
        if (adInfo == null) {
            finish();
            return;
        }
        AdNetwork.load(this, adInfo.posId, new AdNetwork.Listener() {
            @Override
            public void onLoaded(View ad) {
                container.addView(ad);
                // The timer starts only once the ad view is added, so the full display time counts
                // from when the ad appears.
                new Handler().postDelayed(SplashHotActivity.this::finish, SHOW_TIME);
            }

            @Override
            public void onFailed(String error) {
                finish();
            }

            @Override
            public void onClicked() {
                finish();
            }
        });
    }
}

/*
 * Hosts the page navigator and drives startup. onInit makes sure an access key exists before
 * loading ad configuration and posting the start page, which comes back through the event bus and
 * is shown in the container unless its URL is routed elsewhere. The activity also reports which
 * notification opened it, exits on a double back press, and times each stay in the background so a
 * hot-start splash ad opens when the user returns after the configured delay. onPause, onResume
 * and onDestroy share the splashReady, splashShown and hotHandler fields for that timing.
 */
package com.ch.bubuduo.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.android.base.controller.BaseActivity;
import com.android.base.controller.BaseController;
import com.android.base.controller.Controller;
import com.android.base.helper.CacheHelper;
import com.android.base.helper.Logger;
import com.android.base.helper.Pref;
import com.android.base.helper.TimeRecorder;
import com.android.base.helper.ToastHelper;
import com.android.base.net.exception.ApiException;
import com.android.base.util.StringUtil;
import com.ch.bubuduo.R;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.constant.NotificationTexts;
import com.ch.bubuduo.controller.ad.SplashHotActivity;
import com.ch.bubuduo.controller.page.TaskPageFactory;
import com.ch.bubuduo.helper.EventHelper;
import com.ch.bubuduo.helper.PageEventRouter;
import com.ch.bubuduo.helper.stat.EventTracker;
import com.ch.bubuduo.model.MockWalkStep;
import com.ch.bubuduo.push.PushIntentHandler;
import com.ch.bubuduo.receiver.HomeKeyReceiver;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.model.VmAccessKey;
import com.ch.bubuduo.remote.model.VmAdConfig;
import com.ch.bubuduo.remote.model.VmAdInfo;
import com.ch.bubuduo.remote.model.VmConf;
import com.ch.bubuduo.remote.service.AccessKeyService;
import com.ch.bubuduo.remote.service.AdRemoteService;
import com.ch.bubuduo.service.NotificationService;
import com.ch.bubuduo.startup.FeatureInitializer;
import com.ch.bubuduo.util.NotificationHelper;
import com.coohua.pushsdk.core.PushManager;
import com.coohua.stepcounter.StepCounter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用主页面
 *
 */
public class MainActivity extends BaseActivity {

    /**
     * Non-null only while a hot splash countdown is pending; onResume and onDestroy cancel the
     * callback and set it back to null.
     */
    private Handler hotHandler;
    /**
     * splashReady is set when the countdown ends; splashShown marks that the splash was just
     * opened, so the pause it causes does not start another countdown.
     */
    private boolean splashReady, splashShown;
    private Runnable hotSplashRunnable = new Runnable() {
        @Override
        public void run() {
            splashReady = true;
            Logger.debug("==## " + "时间已到, 启动淘新闻会打开热启动开屏广告");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /**
     * Does not call super and writes nothing to outState, so no state is saved here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Pages are shown by posting them on the default EventBus; this activity's own subscriber
     * receives them on the main thread.
     */
    public static void postEvent(Controller page) {
        EventBus.getDefault().post(new EventHelper.PageEvent(page));
    }

    @Override
    public void onInit() {
        super.onInit();
        PushManager.initPush(App.instance(), getPackageName(), "");
        EventHelper.register(this);
        TimeRecorder.launchTime = System.currentTimeMillis();
        HomeKeyReceiver.register(this);

        // With no stored key, ads and the start page wait for loadAccessKey to succeed; with a key
        // they load at once, so both only run once a key exists.
        if (StringUtil.isEmpty(App.session().getAccessKey())) {
            loadAccessKey();
        } else {
            loadAds();

            loadStartPage();
        }

        MockWalkStep.get().markStart().save();
        StepCounter.init(getApplication());

        FeatureInitializer.init(this);
        EventTracker.setProperty("通知开启状态", NotificationHelper.isEnabled(this) ? "" : "");

        handleIntent(getIntent());

        NotificationService.start(this);

        // Counts launches: each onInit reads the stored value and writes it back plus one.
        int times = Pref.getInt("open_times");
        Pref.edit().putInt("open_times", ++times).apply();
    }

    // 上报通知点击来源
    private void handleIntent(Intent intent) {
        if (intent == null)
            return;

        // 101 is the fallback when the intent has no "notification" extra, and it reports nothing.
        int msgId = intent.getIntExtra("notification", 101);

        switch (msgId) {
            case 101:
                break;

            case 5:
                EventTracker.trackEvent("", "", "");
                break;

            default:
                // Other ids pick a text by position, e.g. msgId 3 reports TEXTS[2]; zero,
                // negatives and ids past the array length are ignored.
                if (msgId >= 1 && msgId <= NotificationTexts.TEXTS.length) {
                    EventTracker.trackEvent("", "", NotificationTexts.TEXTS[msgId - 1]);
                }
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        PushIntentHandler.handle(intent);

        // 新intent处理
        handleIntent(intent);
    }

    // 获取广告接口数据。
    private void loadAds() {
        AdRemoteService.getInstance().fetchAdInfos().subscribe(new ApiCallback<List<VmAdInfo>>(disposables) {
            @Override
            public void onSuccess(List<VmAdInfo> list) {
                VmAdConfig config = new VmAdConfig();
                config.result = list;
                CacheHelper.instance().save(config);
                config.apply();
            }

            @Override
            public void onFailure(ApiException error) {
                Logger.warn("");
            }
        });
    }

    // 获取accessKey接口数据。
    private void loadAccessKey() {
        AccessKeyService.getInstance().fetchAccessKey().subscribe(new ApiCallback<VmAccessKey>(disposables) {
            @Override
            public void onSuccess(VmAccessKey o) {
                App.session().setAccessKey(o.accessKey);
                loadAds();
                loadStartPage();
            }

            @Override
            public void onFailure(ApiException error) {
                // Only the base failure handling runs; there is no retry, so ads and the start
                // page stay unloaded for this launch.
                super.onFailure(error);
            }
        });
    }

    // 加载首页。
    private void loadStartPage() {
        postEvent(TaskPageFactory.newInstance());
    }

    @Override
    public void onBackPressed() {
        // 没有子页面时处理返回退出
        if (navigator != null && navigator.top() == null) {
            handleBackPress();

            return;
        }

        super.onBackPressed();
    }

    /**
     * Static and starting at 0, so the first press is always more than 1000 ms after it and only
     * shows the toast.
     */
    public static long lastBackPressTime;

    // 处理退出。
    public void handleBackPress() {
        long now = System.currentTimeMillis();
        // A press at 5000 then 5800 finishes; 5000 then 6200 shows the toast again, since every
        // press restarts the window.
        if (now - lastBackPressTime <= 1000) {
            finish();
        } else {
            ToastHelper.showShort("再按一次返回退出应用");
        }

        lastBackPressTime = now;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String message) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(EventHelper.PageEvent event) {
        Controller page = event.getPage();
        String url = event.getUrl();

        try {
            // A URL the router recognises is applied to the current top controller; otherwise the
            // event's page is pushed into the container. Any exception is printed and the event
            // dropped.
            if (PageEventRouter.canHandle(url)) {
                PageEventRouter.handle((BaseController) navigator.top(), url);
            } else {
                navigator.show(page, containerId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventHelper.unregister(this);
        App.release();
        HomeKeyReceiver.unregister(this);

        // Adds the time since onInit set launchTime to the stored walk duration.
        MockWalkStep.get().addDuration(System.currentTimeMillis() - TimeRecorder.launchTime).save();

        if (hotHandler != null) {
            hotHandler.removeCallbacks(hotSplashRunnable);
            hotHandler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Acts only when a countdown began at the last pause and a user is present; with hotTime
        // 30, returning after 40 s opens the splash, after 10 s it does not.
        if (hotHandler != null && App.user() != null) {
            if (splashReady) {
                splashReady = false;
                splashShown = true;
                // splashShown makes the pause caused by the splash activity skip scheduling a new
                // countdown.
                SplashHotActivity.start(this);
                Logger.debug("==## " + "打开热启动开屏广告");
            } else {
                Logger.debug("==## " + "重新进入淘新闻, 热启动开屏因时间未到不打开");
            }

            hotHandler.removeCallbacks(hotSplashRunnable);
            hotHandler = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // A pause right after the splash opened only clears the flag; any other pause starts a
        // countdown.
        if (!splashShown) {
            scheduleHotSplash();
        } else {
            splashShown = false;
        }
    }

    private void scheduleHotSplash() {
        // hotTime is in seconds: 30 gives a 30000 ms delay, and zero or a negative value disables
        // the hot splash.
        int dur = VmConf.get().hotTime;
        if (dur > 0) {
            hotHandler = new Handler();
            hotHandler.postDelayed(hotSplashRunnable, dur * 1000);
            Logger.debug("");
        }
    }
}

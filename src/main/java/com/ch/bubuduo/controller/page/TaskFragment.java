/*
 * Hosts the task web page inside a JS-bridge WebView and exposes public methods for sign-in and
 * reward ads, task claims, task checks and permission reports. initView builds the task URL from
 * the user's key and the current permission states, loads it, registers with EventBus and wires
 * the WebView clients; onDestroy unregisters. Each page show reports newly granted permissions
 * when flagged, then reloads the page unless a login event has just loaded a new URL. Bridge
 * messages are parsed into JsBridgeData and handled together with this fragment and the bridge
 * callback.
 */
package com.ch.bubuduo.controller.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.android.base.controller.BaseController;
import com.android.base.helper.AppHelper;
import com.android.base.helper.CacheHelper;
import com.android.base.helper.ToastHelper;
import com.android.base.helper.download.Downloader;
import com.android.base.jsbridge.BridgeCallback;
import com.android.base.jsbridge.BridgeHandler;
import com.android.base.jsbridge.origin.BridgeWebViewClient;
import com.android.base.jsbridge.origin.BridgeWebViewNative;
import com.ch.bubuduo.R;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.browser.js.JsBridgeData;
import com.ch.bubuduo.helper.BatteryHelper;
import com.ch.bubuduo.helper.UrlBuilder;
import com.ch.bubuduo.helper.UrlRouter;
import com.ch.bubuduo.helper.UserSession;
import com.ch.bubuduo.helper.stat.EventTracker;
import com.ch.bubuduo.dialog.RewardDialog;
import com.ch.bubuduo.dialog.ad.SignDialog;
import com.ch.bubuduo.dialog.ad.AdDialog;
import com.ch.bubuduo.dialog.ad.RewardAd;
import com.ch.bubuduo.remote.callback.ResponseObserver;
import com.ch.bubuduo.remote.service.PermissionService;
import com.ch.bubuduo.remote.service.TaskService;
import com.ch.bubuduo.remote.model.VmAdConfig;
import com.ch.bubuduo.remote.model.VmAdInfo;
import com.ch.bubuduo.remote.model.VmResultBoolean;
import com.ch.bubuduo.remote.model.VmResultInt;
import com.ch.bubuduo.remote.model.VmTaskResult;
import com.ch.bubuduo.util.NotificationHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Title: TaskFragment
 */
public class TaskFragment extends BaseFragment {
    /**
     * Assigned in initView; reloadPage and onPageShow test it for null before use.
     */
    protected BridgeWebViewNative webView;
    private ProgressBar progressBar;
    /**
     * Set after a login event loads a new URL so that the next onPageShow skips one reload;
     * onPageShow clears it.
     */
    private boolean pendingReload = false;
    private JsBridgeData jsBridgeData;
    private SignDialog signDialog;
    private AdDialog adDialog;
    private RewardAd rewardAd;
    /**
     * Set from outside the fragment. When a flag is set, the next onPageShow reports the matching
     * permission if it is now granted, and the flag is cleared only then, so it stays set until
     * the permission is on.
     */
    public boolean needBatteryCheck;
    public boolean needNotifyCheck;
    public boolean needReload;

    public static TaskFragment newInstance(HomeHost host) {
        TaskFragment fragment = new TaskFragment();
        fragment.host = host;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_task;
    }

    @Override
    public void initView() {
        super.initView();

        webView = findView(R.id.browser_js_web);
        progressBar = findView(R.id.browser_js_progress);

        // For a key K the link becomes the task URL plus "&baseKey=K", then "&notify_is_open=1" or
        // "&notify_is_open=0"; with no key, the baseKey part is left out.
        String token = App.user().getBaseKey();
        String link = UrlBuilder.buildApiUrl("task.html");
        if (!TextUtils.isEmpty(token)) {
            link += "&baseKey=" + token;
        }

        link += "&notify_is_open=" + (NotificationHelper.isEnabled(getHostActivity()) ? 1 : 0);
        // The battery flag is added only above API 23 (M), so on M and below the page receives no
        // battery_is_open parameter.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            link += "&battery_is_open=" + (BatteryHelper.isIgnoringOptimizations(getHostActivity()) ? 1 : 0);
        }

        link += "" + (AppHelper.isInstalled("") ? 1 : 0);

        webView.loadUrl(link);

        // This registration is paired with the unregister in onDestroy; onEventArrive receives
        // login messages through it.
        EventBus.getDefault().register(this);

        initWebView();
    }

    private void initWebView() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar hides at 100 and reappears on the next partial progress, so a reload
                // shows it again.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE)
                        progressBar.setVisibility(View.VISIBLE);

                    progressBar.setProgress(newProgress);
                }
            }
        });

        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // UrlRouter gets the first chance at every URL; if it consumes one, the WebView
                // does not load it.
                if (UrlRouter.route(TaskFragment.this, url))
                    return true;

                // URLs that pass these checks go through the bridge client's own handling. Any
                // other URL is handed to the system as an ACTION_VIEW intent, and true is returned
                // even when no app can open it, because the exception is caught and only printed.
                if (UrlRouter.isWebUrl(url) ||
                        url.startsWith("")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        });

        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Downloads can start after the fragment is detached; a detached fragment cannot
                // start activities, so the callback returns early.
                if (!isAdded())
                    return;

                // APK links are fetched by the in-app Downloader; any other download is opened by
                // whichever app handles its URI.
                if (url.endsWith(".apk")) {
                    ToastHelper.show("");
                    Downloader.instance().download(url);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        webView.setDefaultHandler(new BridgeHandler() {
            @Override
            public void handle(String data, BridgeCallback function) {
                // Every message the page sends without a named handler arrives here and is parsed
                // before it is handled.
                JsBridgeData jsData = JsBridgeData.parse(data);
                jsData.handle(TaskFragment.this, function, jsBridgeData);
            }
        });
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Reports code 1 for notifications only when the flag is set and notifications are now
        // enabled, then clears the flag so the report is sent once. The server's answer is
        // ignored.
        if (needNotifyCheck && NotificationHelper.isEnabled(getHostActivity())) {
            PermissionService.getInstance()
                    .report(1)
                    .subscribe(new ResponseObserver(disposables) {
                        @Override
                        public void onResult(Object result) {
                            onData((VmResultBoolean) result);
                        }

                        public void onData(VmResultBoolean boolResult) {
                        }
                    });
            needNotifyCheck = false;
        }

        // Uses the same scheme for ignored battery optimization, reported with code 2.
        if (needBatteryCheck && BatteryHelper.isIgnoringOptimizations(getHostActivity())) {
            PermissionService.getInstance()
                    .report(2)
                    .subscribe(new ResponseObserver(disposables) {
                        @Override
                        public void onResult(Object result) {
                            onData((VmResultBoolean) result);
                        }

                        public void onData(VmResultBoolean boolResult) {
                        }
                    });
            needBatteryCheck = false;
        }

        // Every show normally reloads the page to refresh its state. Right after a login event the
        // new URL is already loading, so that one reload is skipped and the flag is reset.
        if (webView != null && !pendingReload) {
            webView.reload();
        }
        if (pendingReload)
            pendingReload = false;

        EventTracker.pageShow("");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep
        // delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, which is needed because the handler touches the WebView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventArrive(String message) {
        // Messages are expected as the marker, a "#", then the new key: "login_sucess#K" splits
        // into ["login_sucess", "K"], so result[1] is K. The task URL is rebuilt with that key as
        // in initView; an empty key changes nothing.
        if (message.contains("login_sucess")) {
            String[] result = message.split("#");
            String link = UrlBuilder.buildApiUrl("task.html");
            if (!TextUtils.isEmpty(result[1])) {
                link += "&baseKey=" + result[1];
                link += "&notify_is_open=" + (NotificationHelper.isEnabled(getHostActivity()) ? 1 : 0);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    link += "&battery_is_open=" + (BatteryHelper.isIgnoringOptimizations(getHostActivity()) ? 1 : 0);
                }
                link += "" + (AppHelper.isInstalled("") ? 1 : 0);
                webView.loadUrl(link);
                pendingReload = true;
            }
        }
    }

    public void reloadPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * When showSmall is set and reward ad settings exist, the sign dialog carrying that ad is
     * shown; in every other case the plain AdDialog with the gold amount is shown.
     */
    public void showSignAd(int gold, boolean showSmall) {
        if (showSmall) {
            VmAdInfo adInfo = UserSession.rewardAdInfo();
            if (adInfo != null) {
                signDialog = SignDialog.show(this, gold, adInfo)
                        .source("\u7b7e\u5230\u7ffb\u500d\u5f39\u7a97");
            } else {
                adDialog = AdDialog.show(this, gold)
                        .source("");
            }
        } else {
            adDialog = AdDialog.show(this, gold)
                    .source("");
        }
    }

    /**
     * Does nothing when the session holds no reward ad settings; otherwise the loaded ad is kept
     * in rewardAd.
     */
    public void showRewardAd(int gold) {
        VmAdInfo adInfo = UserSession.rewardAdInfo();
        if (adInfo != null) {
            rewardAd = new RewardAd(this, adInfo, gold, true).load();
        }
    }

    /**
     * Uses the double-reward ad settings. The task is claimed only when the ad grants its reward,
     * so the claim always follows a watched ad.
     */
    public void showDoubleRewardAd(int taskId, int rewardId) {
        VmAdInfo adInfo = UserSession.doubleAdInfo();
        if (adInfo != null) {
            rewardAd = new RewardAd(this, adInfo, rewardId, false)
                    .source("")
                    .load()
                    .onReward(() -> claimTask(taskId));
        }
    }

    private void claimTask(int taskId) {
        TaskService.getInstance()
                .claim(taskId)
                .subscribe(new ResponseObserver(disposables) {
                    @Override
                    public void onResult(Object result) {
                        onData((VmResultInt) result);
                    }

                    public void onData(VmResultInt vi) {
                        // A positive result is treated as a gold amount and shown; zero or a
                        // negative result shows nothing.
                        if (vi.result > 0) {
                            showAd(TaskFragment.this, vi.result);
                        }
                    }
                });
    }

    public void checkTask(int taskId) {
        TaskService.getInstance()
                .check(taskId)
                .subscribe(new ResponseObserver(disposables) {
                    @Override
                    public void onResult(Object result) {
                        onData((VmTaskResult) result);
                    }

                    public void onData(VmTaskResult sr) {
                    }
                });
    }

    public void showAd(BaseController fragment, int gold) {
        // With an ad config in the cache, the gold is shown in AdDialog; without one, RewardDialog
        // shows it with no ad.
        VmAdConfig adConfig = CacheHelper.instance().get(VmAdConfig.class);
        if (adConfig != null) {
            adDialog = AdDialog.show(fragment, gold);
        } else {
            RewardDialog.show(fragment, gold);
        }
    }
}

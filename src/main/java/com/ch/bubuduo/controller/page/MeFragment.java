/*
 * Shows the user's profile, today's coins and total coins, an optional feed ad and a set of
 * shortcut entries, and sends each tap to a web page, a share, a login or the settings screen.
 * Each page show and each pull-to-refresh runs refreshAll, which fetches the account from
 * AccessKeyService and reloads the ad. The fetched VmAccount is kept in the account field, copied
 * into App.user() and then painted by showAmounts, so showAmounts must run only after a fetch has
 * succeeded. Share buttons fetch invite data on each tap and hand its first entry to ShareHelper.
 */
package com.ch.bubuduo.controller.page;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.base.callback.Callback;
import com.android.base.helper.ClipboardHelper;
import com.android.base.helper.SpanBuilder;
import com.android.base.helper.ToastHelper;
import com.android.base.helper.ViewHelper;
import com.android.base.net.exception.ApiException;
import com.android.base.view.ColorfulButton;
import com.android.base.view.RadiusImageView;
import com.ch.bubuduo.R;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.browser.WebUrlBuilder;
import com.ch.bubuduo.controller.ad.feed.ThreeWrapper;
import com.ch.bubuduo.controller.login.WechatLoginController;
import com.ch.bubuduo.controller.settings.SettingsFragment;
import com.ch.bubuduo.helper.AppColors;
import com.ch.bubuduo.helper.ShareHelper;
import com.ch.bubuduo.helper.UrlBuilder;
import com.ch.bubuduo.helper.UserSession;
import com.ch.bubuduo.helper.ad.FeedAdLoader;
import com.ch.bubuduo.helper.stat.EventTracker;
import com.ch.bubuduo.remote.callback.ResponseObserver;
import com.ch.bubuduo.remote.service.AccessKeyService;
import com.ch.bubuduo.remote.service.InviteService;
import com.ch.bubuduo.remote.model.InviteMode;
import com.ch.bubuduo.remote.model.Share;
import com.ch.bubuduo.remote.model.VmAccount;
import com.ch.bubuduo.remote.model.VmAdInfo;

/**
 * @Title: MeFragment
 * @Description: 我的页面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * View references are found in initView and are null until it runs; onClick tells them apart
     * by view id.
     */
    private RadiusImageView avatar;
    private TextView nickname;
    private TextView userId;
    private ColorfulButton copyButton;
    private TextView coinsText;
    private TextView myCoinsText;
    private ColorfulButton withdrawButton;
    private TextView inviteTipText;
    private TextView inviteText;
    private TextView wxText;
    private TextView qrText;
    private TextView wxGroupText;
    private TextView qqText;
    private TextView earnStrategyText;
    private RelativeLayout feedbackLayout;
    private TextView settingsText;
    /**
     * Holds the feed ad loader created in loadAd; each refresh that takes the FeedAdLoader branch
     * replaces it with a new loader.
     */
    private FeedAdLoader adLoader;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Last account fetched by loadAccount; showAmounts reads its amounts, so it is null until the
     * first successful fetch.
     */
    private VmAccount account;

    /**
     * The host is set on the fresh fragment here, before the fragment is shown.
     */
    public static MeFragment newInstance(HomeHost host) {
        MeFragment fragment = new MeFragment();
        fragment.host = host;
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();

        swipeRefresh = findView(R.id.home_me_swipe);
        avatar = findView(R.id.avatar);
        nickname = findView(R.id.nickname);
        userId = findView(R.id.id);
        copyButton = findView(R.id.copy);
        coinsText = findView(R.id.coins);
        myCoinsText = findView(R.id.my_coins);
        withdrawButton = findView(R.id.withdraw);
        inviteTipText = findView(R.id.invite_tip);
        inviteText = findView(R.id.invite);
        wxText = findView(R.id.wx);
        qrText = findView(R.id.qr);
        wxGroupText = findView(R.id.wx_group);
        qqText = findView(R.id.qq);
        earnStrategyText = findView(R.id.earn_strategy);
        feedbackLayout = findView(R.id.feedback);
        settingsText = findView(R.id.settings);

        // One listener, this fragment, serves every tappable view; avatar and id taps reach
        // onClick but match no case and do nothing.
        avatar.setOnClickListener(this);
        nickname.setOnClickListener(this);
        userId.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        coinsText.setOnClickListener(this);
        myCoinsText.setOnClickListener(this);
        withdrawButton.setOnClickListener(this);
        inviteTipText.setOnClickListener(this);
        inviteText.setOnClickListener(this);
        wxText.setOnClickListener(this);
        qrText.setOnClickListener(this);
        wxGroupText.setOnClickListener(this);
        qqText.setOnClickListener(this);
        earnStrategyText.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        settingsText.setOnClickListener(this);

        swipeRefresh.setColorSchemeResources(R.color.color);
        // Pull-to-refresh reruns the same account and ad loading that a page show does.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                refreshAll();
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.home_me;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Posting to the content view defers the refresh to a later pass of the main thread's
        // queue, so the page-show tracking call below runs first.
        contentView().post(() -> {
            refreshAll();
        });

        EventTracker.pageShow("");
    }

    /**
     * Both loads start together and run independently; the ad load does not wait for the account.
     */
    private void refreshAll() {
        loadAccount();
        loadAd();
    }

    private void loadAd() {
        ViewGroup adContainer = findView(R.id.me_ad_container);
        // Ad settings come from the session; with none, nothing is loaded and the container's
        // visibility is left as it was.
        VmAdInfo adInfo = UserSession.meAdInfo();
        if (adInfo != null) {
            // The container is shown before loading and is hidden again only if the chosen loader
            // reports failure.
            ViewHelper.show(adContainer);
            // Only two channel/type pairs are handled: channel 1 with type 2 uses FeedAdLoader,
            // and channel 2 with type 7 uses ThreeWrapper; any other pair loads nothing.
            if (adInfo.channel == 1 && adInfo.type == 2) {
                adLoader = FeedAdLoader.create(this, adInfo.posId, adInfo.type, "")
                        .into(adContainer)
                        .onFail(new Callback() {
                            @Override
                            public void back() {
                                ViewHelper.hide(adContainer);
                            }
                        });
            } else if (adInfo.channel == 2 && adInfo.type == 7) {
                // ThreeWrapper takes the container, context and position id at load time, so
                // onFail is attached before load is called.
                ThreeWrapper.create("", adInfo.type)
                        .onFail(new Callback() {
                            @Override
                            public void back() {
                                ViewHelper.hide(adContainer);
                            }
                        })
                        .load(adContainer, getContext(), adInfo.posId);
            }
        }
    }

    private void loadAccount() {
        AccessKeyService.getInstance()
                .account()
                .subscribe(new ResponseObserver(disposables) {
                    @Override
                    public void onResult(Object result) {
                        onData((VmAccount) result);
                    }

                    @Override
                    public void onStart() {
                        // The spinner is turned on for page-show loads as well as for pulls, and
                        // it is turned off again in both onData and onError.
                        swipeRefresh.setRefreshing(true);
                    }

                    // This is not an override: onResult casts the raw result to VmAccount and
                    // calls it. The field is set, and the nickname and avatar are written into
                    // App.user(), before showAmounts reads and binds them.
                    public void onData(VmAccount account) {
                        swipeRefresh.setRefreshing(false);
                        MeFragment.this.account = account;
                        App.user().setNickname(account.nickName).setAvatar(account.photoUrl);
                        showAmounts();
                    }

                    @Override
                    public void onError(ApiException remoteException) {
                        // Keeps the base observer's error handling, then stops the spinner so a
                        // failed load does not leave it spinning.
                        super.onError(remoteException);
                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    private void showAmounts() {
        // Binds the avatar, nickname and id from App.user(), which loadAccount has just updated
        // from the fetched account.
        App.user().bindAvatar(avatar)
                .bindNickname(nickname)
                .bindId(userId);

        // Guests get a blank nickname in place of the bound value.
        if (App.isGuest()) {
            nickname.setText("");
        }

        // The number is styled with spans. For a todayAmount of 1250 the text is "1250" and
        // coinsLength is 4, so characters 0 to 4 get the accent color, size 20 and bold.
        String coins = account.todayAmount + "";
        coins += "";
        int coinsLength = String.valueOf(account.todayAmount).length();
        coinsText.setText(SpanBuilder.of(coins)
                .color(AppColors.accent, 0, coinsLength)
                .size(20, 0, coinsLength)
                .bold(0, coinsLength).build());

        // Applies the same styling to the gold amount, with coinsLength recomputed from goldAmount
        // so the span matches its own digit count.
        coins = account.goldAmount + "";
        coins += "";
        coinsLength = String.valueOf(account.goldAmount).length();
        myCoinsText.setText(SpanBuilder.of(coins)
                .color(AppColors.accent, 0, coinsLength)
                .size(20, 0, coinsLength)
                .bold(0, coinsLength).build());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only guests act on a nickname tap, which opens WeChat login; for signed-in users the
            // tap does nothing.
            case R.id.nickname:
                if (App.isGuest()) {
                    open(WechatLoginController.newInstance());
                    EventTracker.click("", "");
                }

                break;
            case R.id.copy:
                // Copies the user id held by App, not the text shown in the id view.
                ClipboardHelper.copy(App.userId());
                ToastHelper.show("\u5df2\u590d\u5236\u5230\u526a\u5207\u677f");
                EventTracker.click("", "");
                break;
            // Both coin views open the same gold page.
            case R.id.coins:
                open(WebUrlBuilder.create(UrlBuilder.buildApiUrl("gold.html")));
                EventTracker.click("", "");
                break;
            case R.id.my_coins:
                open(WebUrlBuilder.create(UrlBuilder.buildApiUrl("gold.html")));
                EventTracker.click("", "");
                break;
            case R.id.withdraw:
                open(WebUrlBuilder.create(UrlBuilder.buildApiUrl("mall.html")));
                EventTracker.click("", "");
                break;
            // The tip and the invite entry share one target page.
            case R.id.invite_tip:
            case R.id.invite:
                open(WebUrlBuilder.create(UrlBuilder.buildApiUrl("invite.html")));
                EventTracker.click("", "");
                break;
            case R.id.wx:
                // Each share tap passes its own view id so that shareTo can pick the platform
                // after its network call returns.
                shareTo(R.id.wx);
                EventTracker.click("", "");
                break;
            case R.id.qr:
                open(WebUrlBuilder.create(UrlBuilder.buildApiUrl("face.html")));
                EventTracker.click("", "");
                break;
            case R.id.wx_group:
                shareTo(R.id.wx_group);
                EventTracker.click("", "");
                break;
            case R.id.qq:
                shareTo(R.id.qq);
                EventTracker.click("", "");
                break;
            case R.id.earn_strategy:
                open(WebUrlBuilder.create(UrlBuilder.buildApiUrl("help.html")));
                EventTracker.click("", "");
                break;
            case R.id.feedback:
                // Feedback copies the contact value held by SettingsFragment to the clipboard.
                ClipboardHelper.copy(SettingsFragment.contact);
                ToastHelper.show("");
                EventTracker.click("", "");
                break;
            case R.id.settings:
                open(SettingsFragment.newInstance());
                EventTracker.click("", "");
                break;
            default:
                break;
        }
    }

    /**
     * Invite info is fetched on every tap, not cached, so each share uses the first entry the
     * server currently returns.
     */
    private void shareTo(int id) {
        InviteService.getInstance()
                .inviteInfo()
                .subscribe(new ResponseObserver(disposables) {
                    @Override
                    public void onResult(Object result) {
                        onData((InviteMode) result);
                    }

                    public void onData(InviteMode model) {
                        // A null model, a null list or an empty list ends the share silently, with
                        // no message to the user.
                        if (model == null || model.invite == null || model.invite.isEmpty())
                            return;

                        Share invite = model.invite.get(0);
                        switch (id) {
                            case R.id.wx:
                                // Both WeChat buttons pass the same platform value, image and
                                // link; only the QQ case passes a different platform value.
                                ShareHelper.shareToPlatform(MeFragment.this, "wechat", invite.imgurl, invite.shareUrl);
                                break;
                            case R.id.wx_group:
                                ShareHelper.shareToPlatform(MeFragment.this, "wechat", invite.imgurl, invite.shareUrl);
                                break;
                            case R.id.qq:
                                ShareHelper.shareToPlatform(MeFragment.this, "", invite.imgurl, invite.shareUrl);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }
}

/*
 * Login page: tapping the login button starts WeChat authorization, and the code it returns is
 * exchanged at the login endpoint for a User. On success that user becomes the app's current user
 * and is saved, a string event carrying the user's base key is posted on EventBus, and the page
 * closes. On failure the server's message is shown as a toast.
 */
package com.ch.bubuduo.controller.login;

import com.android.base.controller.BaseController;
import com.android.base.helper.ToastHelper;
import com.android.base.net.exception.ApiException;
import com.ch.bubuduo.R;
import com.ch.bubuduo.application.App;
import com.ch.bubuduo.model.User;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.service.AccessKeyService;

import org.greenrobot.eventbus.EventBus;

import wechat.WechatAuth;

/**
 * 微信登录页
 */
public class WechatLoginController extends BaseController {

    public static WechatLoginController newInstance() {
        return new WechatLoginController();
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_login;
    }

    @Override
    public void initView() {
        findView(R.id.login).setOnClickListener(v -> WechatAuth.authorize(this::login));
    }

    private void login(String code) {
        // Passing disposables records the subscription in this page's CompositeDisposable.
        AccessKeyService.getInstance().login(code).subscribe(new ApiCallback<User>(disposables) {
            @Override
            public void onSuccess(User user) {
                // setUser runs before the event is posted, so listeners reading App.user() already
                // see the new token.
                App.setUser(user);
                EventBus.getDefault().post("login_sucess#" + user.getBaseKey());
                close();
            }

            @Override
            public void onFailure(ApiException error) {
                ToastHelper.show(error.errorMessage());
            }
        });
    }
}

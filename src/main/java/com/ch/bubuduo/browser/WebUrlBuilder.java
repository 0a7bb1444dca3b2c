/*
 * A page controller that shows one URL in its layout's WebView; create and build both return a new
 * page holding the URL, and initView loads it after enabling JavaScript.
 */
package com.ch.bubuduo.browser;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.base.controller.BaseController;
import com.ch.bubuduo.R;

/**
 * 浏览器页面
 */
public class WebUrlBuilder extends BaseController {
    private String url;

    public static WebUrlBuilder create(String url) {
        WebUrlBuilder page = new WebUrlBuilder();
        page.url = url;
        return page;
    }

    public static WebUrlBuilder build(String url) {
        return create(url);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_browser;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        WebView web = findView(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
    }
}

/*
 * Fetches the app configuration once at start and stores it with VmConf.set. Later code reads it
 * through VmConf.get, for example the hot-start splash's hotTime. A failed request never reaches
 * VmConf.set here.
 */
package com.ch.bubuduo.startup;

import com.android.base.controller.BaseActivity;
import com.ch.bubuduo.remote.callback.ApiCallback;
import com.ch.bubuduo.remote.model.VmConf;
import com.ch.bubuduo.remote.service.AdRemoteService;

/**
 * 启动时加载应用配置
 */
public class FeatureInitializer {

    public static void init(BaseActivity activity) {
        AdRemoteService.getInstance().conf().subscribe(new ApiCallback<VmConf>(null) {
            @Override
            public void onSuccess(VmConf conf) {
                VmConf.set(conf);
            }
        });
    }
}

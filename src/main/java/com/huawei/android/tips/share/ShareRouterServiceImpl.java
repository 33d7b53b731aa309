/*
 * Exposes WeChat sharing as a router service by delegating to the WeChatShare singleton. init
 * registers the app, and shareTo forwards the model; the forward also registers lazily if init was
 * skipped.
 */
package com.huawei.android.tips.share;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.common.model.ShareModel;
import com.huawei.android.tips.common.router.service.ShareRouterService;

/**
 * 分享功能模块
 */
@Route(path = "/share/RouterService/share")
public class ShareRouterServiceImpl implements ShareRouterService {

    /**
     * 分享功能模块初始化
     *
     * @param context Context
     */
    @Override
    public void init(Context context) {
        // The context argument is unused; registration takes the application context from
        // AppContext.
        WeChatShare.getInstance().registerApp();
    }

    /**
     * 分享
     *
     * @param model Shared entities
     */
    @Override
    public void shareTo(ShareModel model) {
        WeChatShare.getInstance().share(model);
    }
}

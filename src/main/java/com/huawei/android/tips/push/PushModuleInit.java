package com.huawei.android.tips.push;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.router.service.InitRouterService;

/**
 * Push module init: asks for the push token once the app may (TipsHmsPush checks push service,
 * consent and the agreement check itself).
 */
@Route(path = "/push/provider/init")
public class PushModuleInit implements InitRouterService {
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("push module init");
        TipsHmsPush.getInstance().init(context, false);
    }
}

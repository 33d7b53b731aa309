package com.huawei.android.tips.fa;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.router.service.InitRouterService;

/**
 * FA module init: tells the HarmonyOS side of a consent it has not heard of yet (after an OTA),
 * through FaRouterService, off the main thread.
 */
@Route(path = "/fa/provider/init")
public class FaModuleInit implements InitRouterService {
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("fa module init");
        ThreadUtils.execute(FaOtaNotifyTask.INSTANCE);
    }
}

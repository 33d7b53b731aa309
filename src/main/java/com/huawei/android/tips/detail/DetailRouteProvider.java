package com.huawei.android.tips.detail;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.router.service.InitRouterService;
import com.huawei.android.tips.common.utils.PackageUtils;

/**
 * detail router service implementation
 *
 */
@Route(path = "/detail/provider/init")
public class DetailRouteProvider implements InitRouterService {
    /**
     * Exposed at the route path above. A null context skips registering the APK receiver.
     */
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("detail module init");
        PackageUtils.registerApkReceiver(context);
    }
}

package com.huawei.android.tips.detail;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.router.service.InitRouterService;

/**
 * detail router service implementation
 *
 */
@Route(path = "/detail/provider/init")
public class DetailRouteProvider implements InitRouterService {
    /**
     * Exposed at the route path above. The package receiver that the share panel listens to is
     * registered by PackageUtils itself when a listener is added, so nothing else is set up here.
     */
    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("detail module init");
    }
}

package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.service.HiCarRouterService;

import java.util.function.Consumer;

/**
 * Maps a DraleRia action to a screen. Any other action does nothing.
 */
public final class DraleRiaRouteConsumer implements Consumer {
    public final String action;

    public DraleRiaRouteConsumer(String str) {
        this.action = str;
    }

    @Override
    public final void accept(Object obj) {
        String str = this.action;
        HiCarRouterService draleRiaRouterService = (HiCarRouterService) obj;
        // The entertainment action opens the index, and the ongoing action opens the detail
        // screen.
        if (StringUtils.equals(str, "huawei.intent.action.draleria.ENTERTAINMENT")) {
            draleRiaRouterService.startDraleriaIndexActivity();
        } else if (StringUtils.equals(str, "com.huawei.android.tips.action.DRALERIA_ONGOING")) {
            draleRiaRouterService.startDraleriaDetailActivity();
        }
    }
}

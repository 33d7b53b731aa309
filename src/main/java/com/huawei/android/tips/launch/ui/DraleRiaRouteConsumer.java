/*
 * Opens a DraleRia screen through a HiCarRouterService, choosing the screen from the action string
 * given at construction.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.service.HiCarRouterService;

import java.util.function.Consumer;

/**
 * Maps a DraleRia action to a screen. Any other action does nothing.
 */
public final class DraleRiaRouteConsumer implements Consumer {
    public final String action;

    public DraleRiaRouteConsumer(String action) {
        this.action = action;
    }

    @Override
    public final void accept(Object service) {
        HiCarRouterService draleRiaRouterService = (HiCarRouterService) service;
        // The entertainment action opens the index screen and the ongoing action opens the detail
        // screen. A null action or any other action starts nothing.
        if (StringUtils.equals(action, "huawei.intent.action.draleria.ENTERTAINMENT")) {
            draleRiaRouterService.startDraleriaIndexActivity();
        } else if (StringUtils.equals(action, "com.huawei.android.tips.action.DRALERIA_ONGOING")) {
            draleRiaRouterService.startDraleriaDetailActivity();
        }
    }
}

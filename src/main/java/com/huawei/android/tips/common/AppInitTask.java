package com.huawei.android.tips.common;

import android.app.Application;

import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;

/**
 * Start-up work that needs no consent and may run off the main thread: the app's package facts
 * and its locale.
 */
final class AppInitTask implements Runnable {
    private final Application application;

    AppInitTask(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        if (application != null) {
            AppInfoUtils.init();
            LocaleUtils.getCurrentLocale();
        }
    }
}

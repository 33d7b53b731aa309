package com.huawei.android.tips.common.init;

import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.utils.AppInfoUtils;

/**
 * The app-wide start-up work that runs once per process, before content is loaded: the app's own
 * package facts and the reporter.
 */
public final class AppInitializer {
    private static volatile boolean ready;

    private AppInitializer() {
    }

    public static synchronized void init() {
        if (ready) {
            return;
        }
        AppInfoUtils.initCurrentAppInfo();
        Reporter.init();
        ready = true;
    }

    public static void initialize() {
        init();
    }

    public static boolean isReady() {
        return ready;
    }
}

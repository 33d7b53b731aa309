package com.huawei.android.tips.common.quit;

import com.huawei.android.tips.common.cache.CacheThreadUtils;
import com.huawei.android.tips.common.component.stats.Reporter;

/**
 * The work left when the last page of the app has closed: send the pending reports and stop the
 * cache threads.
 */
public final class AppQuitHandler {
    private AppQuitHandler() {
    }

    public static void onQuit() {
        Reporter.triggerReport();
        CacheThreadUtils.shutdownNowThreadPool();
    }
}

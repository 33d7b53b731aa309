/*
 * A SummaryCache that keeps its string files in display/summary under UiUtils.getDisplayRootDir()
 * instead of summary.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class DisplaySummaryCache extends SummaryCache {
    private static final String DISPLAY_CACHE_PATH = "display" + File.separator + "summary";

    @Override
    public String getCacheDir() {
        return DISPLAY_CACHE_PATH;
    }

    @Override
    public String getRootPath() {
        return UiUtils.getDisplayRootDir();
    }
}

/*
 * A VersionCache that keeps its string files in display/version under UiUtils.getDisplayRootDir()
 * instead of version.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class DisplayVersionCache extends VersionCache {
    private static final String DISPLAY_CACHE_PATH = "display" + File.separator + "version";

    @Override
    public String getCacheDir() {
        return DISPLAY_CACHE_PATH;
    }

    @Override
    public String getRootPath() {
        return UiUtils.getDisplayRootDir();
    }
}

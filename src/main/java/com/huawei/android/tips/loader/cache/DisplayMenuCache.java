/*
 * A MenuCache that reads and writes its string files in display/menu under
 * UiUtils.getDisplayRootDir() instead of menu.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class DisplayMenuCache extends MenuCache {
    private static final String DISPLAY_CACHE_PATH = "display" + File.separator + "menu";

    @Override
    public String getCacheDir() {
        return DISPLAY_CACHE_PATH;
    }

    @Override
    public String getRootPath() {
        return UiUtils.getDisplayRootDir();
    }
}

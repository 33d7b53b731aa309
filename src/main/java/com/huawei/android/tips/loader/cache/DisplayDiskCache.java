/*
 * A DiskCache rooted at UiUtils.getDisplayRootDir(), which keeps images in display/image beneath
 * that root instead of image.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.UiUtils;

import java.io.File;

public class DisplayDiskCache extends DiskCache {
    @Override
    public String getRootPath() {
        return UiUtils.getDisplayRootDir();
    }

    @Override
    public String getImagePath() {
        // mCachePath already holds the display root here, because the DiskCache constructor sets
        // it before calling this override.
        String path = mCachePath + File.separator + "display" + File.separator  + "image";

        File imageCacheDir = new File(path);
        if (!imageCacheDir.exists()) {
            boolean ret = imageCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("DisplayDiskCache", "DisplayDiskCache make image dir fail!");
            }
        }
        return imageCacheDir.getAbsolutePath();
    }
}

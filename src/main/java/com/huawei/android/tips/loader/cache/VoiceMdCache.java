/*
 * Disk cache for voice-mode md files, kept in an "imageZhCn" subfolder of the inherited cache
 * path.
 */
package com.huawei.android.tips.loader.cache;

import com.huawei.android.tips.utils.LogUtils;

import java.io.File;

/**
 * 语音模式数据的md文件缓存
 *
 */
public class VoiceMdCache extends DiskCache {
    public VoiceMdCache() {
        File imageCacheDir = new File(mCachePath, "imageZhCn");
        // A missing folder is created. If that fails it is only logged, and the path is kept
        // anyway.
        if (!imageCacheDir.exists()) {
            boolean ret = imageCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("VoiceMdCache", "DiskCache make image dir fail!");
            }
        }
        mImagePath = imageCacheDir.getAbsolutePath();
    }
}

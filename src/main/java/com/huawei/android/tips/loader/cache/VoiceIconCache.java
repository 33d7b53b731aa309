/*
 * Disk cache for voice icons that keeps its files in an "iconZhCn" subfolder of the inherited
 * cache path and finds them by key.
 */
package com.huawei.android.tips.loader.cache;

import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;

import java.io.File;

/**
 * 语音icon的缓存
 *
 */
public class VoiceIconCache extends DiskCache {
    public VoiceIconCache() {
        // The subfolder is created if absent. A failed mkdirs is only logged, so mImagePath is
        // still set and later lookups just find no file.
        File imageCacheDir = new File(mCachePath, "iconZhCn");
        if (!imageCacheDir.exists()) {
            boolean ret = imageCacheDir.mkdirs();
            if (!ret) {
                LogUtils.i("VoiceIconCache", "DiskCache make image dir fail!");
            }
        }
        mImagePath = imageCacheDir.getAbsolutePath();
    }

    public File getBitmapFile(String key) {
        LogUtils.i("VoiceIconCache", "getBitmapFile key = " + key);
        // A null or empty key returns null before any path is built.
        if(TextUtils.isEmpty(key)){
            return null;
        }
        key = getKeyFromUrl(key);
        File file = new File(mImagePath + File.separator + key);
        // A zero-length file counts as missing, so an empty file yields null.
        if (file.exists() && file.length() != 0) {
            return file;
        }
        return null;
    }

}

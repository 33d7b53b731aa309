/*
 * Deletes the app's internal cache directory and, when external storage is mounted, its external
 * cache directory, through FileUtils.deleteDir. A null context is logged and ignored, and any
 * exception stops the cleanup and is only logged, so callers get no result either way.
 */
package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.os.Environment;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

/**
 * 执行缓存清理的工具类
 */
public class CacheCleanUtils {
    private CacheCleanUtils() {
    }

    /**
     * 清除所有缓存
     *
     * @param context 上下文
     */
    public static void clearAllCache(Context context) {
        if (context == null) {
            Logger.warn("context is null!");
            return;
        }
        try {
            FileUtils.deleteDir(context.getCacheDir());
            if (StringUtils.equals(Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED)) {
                FileUtils.deleteDir(context.getExternalCacheDir());
            }
        } catch (SecurityException e) {
            Logger.error("clearAllCache exception:" + e.getClass().getName());
        } catch (Exception e) {
            Logger.error("clearAllCache exception:" + e.getClass().getName());
        }
    }
}

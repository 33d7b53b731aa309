/*
 * String value cache kept under the "zip" directory name.
 */
package com.huawei.android.tips.loader.cache;

/**
 * zip相关的缓存
 *
 */
public class ZipCache extends StringValueCache{
    @Override
    public String getCacheDir() {
        return "zip";
    }
}

/*
 * String cache whose files sit in the version subdirectory of the cache root.
 */
package com.huawei.android.tips.loader.cache;

public class VersionCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "version";
    }
}

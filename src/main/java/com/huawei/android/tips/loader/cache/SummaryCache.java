/*
 * String cache whose files sit in the summary subdirectory of the cache root.
 */
package com.huawei.android.tips.loader.cache;

public class SummaryCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "summary";
    }
}

/*
 * String cache whose files sit in the lang subdirectory of the cache root.
 */
package com.huawei.android.tips.loader.cache;

public class LangCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "lang";
    }
}

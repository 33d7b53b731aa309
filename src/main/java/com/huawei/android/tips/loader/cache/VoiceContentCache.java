/*
 * String cache whose files sit in the contentZhCn subdirectory of the cache root.
 */
package com.huawei.android.tips.loader.cache;

public class VoiceContentCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "contentZhCn";
    }
}

/*
 * String value cache kept under the "readZhCn" directory name.
 */
package com.huawei.android.tips.loader.cache;

public class VoiceReadCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "readZhCn";
    }
}

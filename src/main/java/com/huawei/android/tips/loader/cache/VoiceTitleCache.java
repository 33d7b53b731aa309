/*
 * String value cache kept under the "voice_title" directory name.
 */
package com.huawei.android.tips.loader.cache;

public class VoiceTitleCache extends StringValueCache{
    @Override
    public String getCacheDir() {
        return "voice_title";
    }
}

/*
 * Version cache whose entries live under the "voice_version" directory name.
 */
package com.huawei.android.tips.loader.cache;

/**
 * 语音模式版本的缓存
 *
 */
public class VoiceVersionCache extends VersionCache{
    @Override
    public String getCacheDir() {
        return "voice_version";
    }
}

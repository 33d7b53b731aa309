/*
 * Menu cache whose data lives under the "voice_menu" directory name.
 */
package com.huawei.android.tips.loader.cache;

/**
 * 语音模式菜单的缓存
 *
 */
public class VoiceMenuCache extends MenuCache{
    @Override
    public String getCacheDir() {
        return "voice_menu";
    }
}

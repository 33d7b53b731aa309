/*
 * Stores string values under the "file_name" cache directory name.
 */
package com.huawei.android.tips.loader.cache;

/**
 * 获取文件名称
 *
 */
public class VoiceFileNameCache extends StringValueCache {
    @Override
    public String getCacheDir() {
        return "file_name";
    }
}

/*
 * Stores one update timestamp per funNum in preferences, under a key that includes the configured
 * language and the upper-cased funNum. A value of 0 means no time recorded, and resetUpdateTime
 * writes that same value.
 */
package com.huawei.android.tips.common.cache;

import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.SpUtils;

/**
 * 更新时间缓存工具类
 */
public class UpdateTimeCache {
    private UpdateTimeCache() {
    }

    /**
     * 获取此分类的更新时间
     *
     * @param funNum 功能分类Id
     * @return 功能分类时间戳
     */
    public static long getUpdateTime(String funNum) {
        // A missing key returns 0, which is the same value resetUpdateTime writes, so callers
        // can't tell a reset from a time never stored.
        return SpUtils.getQuery().getLong(getUpdateTimeSpName(funNum), 0L);
    }

    /**
     * 生成分类更新时间命名
     *
     * @param funNum 功能分类Id
     * @return 返回sharepreference的name
     */
    private static String getUpdateTimeSpName(String funNum) {
        String language = ConfigUtils.getConfig().getLanguage();
        // For example, language "en" and funNum "abc" give the key "checkUpdateTime_en_ABC".
        // Because of the upper-casing, "abc" and "ABC" share a key, and each language keeps its
        // own times.
        return "checkUpdateTime_" + language + "_" + StringUtils.toUpperCase(funNum);
    }

    /**
     * 插入更新时间
     *
     * @param funNum 功能分类Id
     * @param time 时间戳
     */
    public static void putUpdateTime(String funNum, long time) {
        PrefsEditor editor = SpUtils.getEditor();
        editor.put(getUpdateTimeSpName(funNum), time);
        editor.apply();
    }

    /**
     * 重置分类更新时间
     *
     * @param funNum 功能分类Id
     */
    public static void resetUpdateTime(String funNum) {
        PrefsEditor editor = SpUtils.getEditor();
        editor.put(getUpdateTimeSpName(funNum), 0L);
        editor.apply();
    }
}

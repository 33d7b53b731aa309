/*
 * Maps a page function number to a source code string using the resource type that ResourceManager
 * reports for it. Blank input and the "invalid" type both give an empty string.
 */
package com.huawei.android.tips.common.component.stats.utils;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.resource.ResourceManager;

public class ResTypeConvertUtils {
    private ResTypeConvertUtils() {
    }

    /**
     * 根据pageFunc获取from
     *
     * @param funNum funNum
     * @return String
     */
    public static String getFromByPageFunNum(String funNum) {
        if (StringUtils.isBlank(funNum)) {
            return StringUtils.empty();
        }
        // Types "ug" and "ugsection" both give "2", and any type not listed here falls through to
        // "0", so only "invalid" and blank input yield an empty result.
        switch (ResourceManager.getInstance().getResourceType(funNum)) {
            case "subject":
                return "3";
            case "banner":
                return "1";
            case "invalid":
                return StringUtils.empty();
            case "ug":
            case "ugsection":
                return "2";
            default:
                return "0";
        }
    }
}

/*
 * Theme capability service with a lazily created shared instance and a reusable Request whose
 * payload is empty, so only buildRequest's metadata is sent. ThemeCallback and ThemeValueCallback
 * share parseThemeResult.
 */
package com.huawei.hicarsdk.capability.theme;

import android.os.Bundle;

import com.huawei.hicarsdk.bundle.BundleUtils;
import com.huawei.hicarsdk.capability.base.Request;
import com.huawei.hicarsdk.request.CapabilityService;

public class ThemeMgr extends CapabilityService {
    public static ThemeMgr instance = null;
    public Request emptyRequest = new Request() {
        @Override
        public Bundle createBundle() {
            return new Bundle();
        }
    };

    public static synchronized ThemeMgr getInstance() {
        if (instance == null) {
            instance = new ThemeMgr();
        }

        return instance;
    }

    /**
     * A nonzero errorCode, including the -1 default, yields an error result with errorDes. On 0,
     * themeConfig (default -1) is mapped through ThemeConfig.getEnum.
     */
    public static ThemeResult parseThemeResult(ThemeMgr mgr, Bundle bundle) {
        int errorCode = BundleUtils.getInt(bundle, "errorCode", -1);
        if (errorCode != 0) {
            return new ThemeResult(errorCode, BundleUtils.getString(bundle, "errorDes", ""));
        } else {
            int themeConfig = BundleUtils.getInt(bundle, "themeConfig", -1);
            return new ThemeResult(ThemeConfig.getEnum(themeConfig));
        }
    }
}

/*
 * Theme query result. The two-argument constructor builds an error, leaving themeConfig null; the
 * ThemeConfig one builds a success with code 0.
 */
package com.huawei.hicarsdk.capability.theme;

import com.huawei.hicarsdk.capability.result.CapabilityResult;

public class ThemeResult extends CapabilityResult {
    public ThemeConfig themeConfig;

    public ThemeResult(int errorCode, String errorDes) {
        super(errorCode, errorDes);
    }

    public ThemeResult(ThemeConfig themeConfig) {
        super(0, "");
        this.themeConfig = themeConfig;
    }
}

/*
 * Adapts a bundle reply for a theme request. parse passes the response to
 * ThemeMgr.parseThemeResult, and the caller's ResultHandler goes to the BundleResultCallback base.
 */
package com.huawei.hicarsdk.capability.theme;

import android.os.Bundle;

import com.huawei.hicarsdk.capability.result.ResultHandler;
import com.huawei.hicarsdk.request.BundleResultCallback;

public class ThemeCallback extends BundleResultCallback {
    public final ThemeMgr themeMgr;

    @Override
    public Object parse(Bundle response) {
        return ThemeMgr.parseThemeResult(this.themeMgr, response);
    }

    public ThemeCallback(ThemeMgr themeMgr, ResultHandler<ThemeResult> callback) {
        super(callback);
        this.themeMgr = themeMgr;
    }
}

/*
 * Event listener for theme values. The caller's ValueCallback2 goes to the EventListener base, and
 * parseResponse turns each response Bundle into a ThemeResult through ThemeMgr.parseThemeResult,
 * the parser ThemeCallback also uses.
 */
package com.huawei.hicarsdk.capability.theme;

import android.os.Bundle;

import app.draleria.ipc.event.EventListener;

import com.huawei.hicarsdk.capability.result.CapabilityResult;
import com.huawei.hicarsdk.capability.result.ValueCallback2;

public class ThemeValueCallback extends EventListener {
    public final ThemeMgr themeMgr;

    public ThemeValueCallback(ThemeMgr themeMgr, ValueCallback2 callback) {
        super(callback);
        this.themeMgr = themeMgr;
    }

    @Override
    public CapabilityResult parseResponse(Bundle response) {
        return ThemeMgr.parseThemeResult(this.themeMgr, response);
    }
}

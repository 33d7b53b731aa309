/*
 * Reports whether the app is an overseas build as the inverse of a "china" flag in the
 * multi-process "sys_setting" preferences, which falls back to Utils.isChinaROM() when unset.
 */
package com.huawei.android.tips;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.IMethodToCommon;
import com.huawei.android.tips.utils.Utils;

public class CommonIniter implements IMethodToCommon {
    String  SYS_SETTING = "sys_setting";

    @Override
    public boolean isOversea() {
        return !isChinaVersion();
    }

    public boolean isChinaVersion() {
        SharedPreferences sharedPreferences = AppContext.getInstance().getApplication().getSharedPreferences(SYS_SETTING,
                Context.MODE_MULTI_PROCESS);
        if (null != sharedPreferences ) {
            return sharedPreferences.getBoolean("china", Utils.isChinaROM());
        }
        // Without preferences the result is not China, so isOversea returns true.
        return false;
    }
}

/*
 * Runs the module's startup when the router calls init: it writes false for the theme-switch
 * preference key, applies the edit, and then asks DraleRiaThemeUtils to refresh the theme config
 * from the given context.
 */
package com.huawei.android.tips.draleria;

import app.util.CommonUtils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.common.router.service.InitRouterService;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

/**
 * 车联模块初始化服务
 */
@Route(path = "/draleria/provider/init")
public class DraleRiaInitProvider implements InitRouterService {
    @Override
    public void init(Context context) {
        // A null context skips all work, including the preference write.
        if (context == null) {
            return;
        }

        Logger.info("draleria module init");
        PrefsEditor prefsEditor = CommonUtils.getSubjectPreferencesEditor();
        // 初始化主题切换标识，默认不支持切换
        prefsEditor.putBoolean("draleria_support_theme_switch", false);
        prefsEditor.apply();
        DraleRiaThemeUtils.refreshThemeConfig(context);
    }
}

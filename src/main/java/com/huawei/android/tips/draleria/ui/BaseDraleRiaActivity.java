/*
 * Builds the shared base for the car-mode screens: it gives each activity a car-type configuration
 * context whose night flag follows a stored preference, and applies the matching dark or light
 * theme to it. On create, it injects routed fields, registers for theme changes and rewrites the
 * common empty-state and no-network texts. On destroy, it unregisters the theme listener only when
 * theme switching is supported.
 */
package com.huawei.android.tips.draleria.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util.CommonUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.ui.BaseActivity;
import com.huawei.android.tips.draleria.R;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;
import com.huawei.android.tips.draleria.display.UnlistenThemeCallback;
import com.huawei.hicarsdk.request.ErrorResultParser;
import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.theme.ThemeMgr;

/**
 * 基础行车Activity，用于设置一些公共设置
 *
 */
public abstract class BaseDraleRiaActivity<VM extends BaseViewModel> extends BaseActivity<VM> {
    /**
     * 统一修改字符文本
     */
    protected void fixTextLanguage() {
        // These ids are only in some layouts, so each lookup may return null and is checked before
        // use; the strings come from the application context rather than the activity's own
        // context.
        final TextView nodataText = findViewById(R.id.draleria_detail_nodata_text);
        final TextView noNetText = findViewById(R.id.draleria_detail_nonet_text_one);
        final TextView reconnText = findViewById(R.id.draleria_detail_nonet_text_two);

        final Context context = AppContext.getContext();
        if (nodataText != null) {
            nodataText.setText(context.getString(R.string.draleria_no_data_hint));
        }
        if (noNetText != null) {
            noNetText.setText(context.getString(R.string.tip_no_connection));
        }
        if (reconnText != null) {
            reconnText.setText(context.getString(R.string.tip_no_reconnection));
        }
    }

    @Override
    protected Context getUiModeContext(Context baseContext) {
        // The configuration is copied so that the base context's own configuration is left
        // unchanged.
        final Configuration configuration = new Configuration(baseContext.getResources().getConfiguration());
        // Plain assignment, not OR, clears every earlier uiMode bit so that only the car type and
        // the night bit set below remain.
        configuration.uiMode = Configuration.UI_MODE_TYPE_CAR;
        // If the preference was never written, the default is true, so the screen starts in dark
        // mode (car type plus UI_MODE_NIGHT_YES).
        final boolean isDarkMode = CommonUtils.getSubjectPreferences().getBoolean("draleria_dark_mode", true);
        if (isDarkMode) {
            configuration.uiMode |= Configuration.UI_MODE_NIGHT_YES;
        } else {
            configuration.uiMode |= Configuration.UI_MODE_NIGHT_NO;
        }
        final Context uiModeContext = baseContext.createConfigurationContext(configuration);
        DraleRiaThemeUtils.applyDarkMode(uiModeContext, isDarkMode);
        return uiModeContext;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs after super.onCreate, which fills the @Autowired fields such as
        // jumpBundle that subclasses read later.
        ARouter.getInstance().inject(this);
        DraleRiaThemeUtils.registerThemeListener(this);
        fixTextLanguage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same support check guards this call as it does registration, so the unlisten request
        // is sent only when the car theme capability exists.
        if (DraleRiaThemeUtils.isThemeSwitchSupported()) {
            final ThemeMgr themeManager = ThemeMgr.getInstance();
            themeManager.unlisten(this, themeManager.emptyRequest, new ErrorResultParser(UnlistenThemeCallback.INSTANCE), CapabilityEnum.CAR_THEME);
        }
    }
}

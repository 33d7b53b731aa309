/*
 * Builds and caches the JsInitInfo handed to the page, with its app, config, device, document and
 * platform sections. The single instance is created lazily through the SingleTon holder, and its
 * constructor fills the static app and device data once. loadRuntimeInfo must then be called with
 * an activity to fill the platform and config data and the runtime device fields (network warning,
 * density, language); each later call overwrites them with fresh values. Callers reach the same
 * JsInitInfo through getInitInfo or the static getPlatformInfo shortcut. A LiveData flag, starting
 * at false, carries the user's mobile-network consent.
 */
package com.huawei.android.tips.common.jsbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.lifecycle.MutableLiveData;

import app.util.CommonUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.R;
import com.huawei.android.tips.common.jsbridge.bean.AppInfo;
import com.huawei.android.tips.common.jsbridge.bean.ConfigInfo;
import com.huawei.android.tips.common.jsbridge.bean.DeviceInfo;
import com.huawei.android.tips.common.jsbridge.bean.DocumentInfo;
import com.huawei.android.tips.common.jsbridge.bean.JsInitInfo;
import com.huawei.android.tips.common.jsbridge.bean.PlatformInfo;
import com.huawei.android.tips.common.utils.ThemeUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.RegionUtils;
import com.huawei.android.tips.common.AppContext;

import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class JsInitInfoManager {

    /**
     * The consent flag is false until something sets it through the LiveData that
     * getMobileNetSwitchLiveData returns.
     */
    private MutableLiveData<Boolean> hasUserAgreeMobileNet = new MutableLiveData<>(false);

    /**
     * Assigned only in the constructor and never reassigned afterwards.
     */
    private JsInitInfo initInfo;

    /**
     * Runs once, when SingleTon.INSTANCE is first accessed, so the values read here (model, screen
     * size, ROM version, theme, FA flag, company name) are captured once and not refreshed later.
     */
    private JsInitInfoManager() {
        AppInfo appInfo = new AppInfo();
        // The page learns from this set which AppEvent names native code may send it.
        Set<String> supportEventSet = AppEvent.getEventList();
        appInfo.setAppEvents(supportEventSet);
        // 获取App版本号
        appInfo.setAppVersion(AppInfoUtils.getAppVersionName());
        // 获取App版本码
        appInfo.setVersionCode((int) AppInfoUtils.getAppVersionCode());
        // Reports the same SDK version constant that TipsJsBridge declares.
        appInfo.setNativeSdkVersion(TipsJsBridge.NATIVE_SDK_VERSION);

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setModel(Build.MODEL);
        // 获取长宽
        Application heightApplication = AppContext.getApplication();
        // Stays 0 when no Application is available; otherwise pixels are divided by density, e.g.
        // 2340 px at density 3.0 gives 780 dp.
        float screenHeightDp = 0;
        if (heightApplication != null) {
            DisplayMetrics metrics = RegionUtils.getDisplayMetrics(heightApplication);
            screenHeightDp = metrics.heightPixels / metrics.density;
        }
        deviceInfo.setScreenHeightDp(screenHeightDp);
        Application widthApplication = AppContext.getApplication();
        float screenWidthDp = 0;
        if (widthApplication != null) {
            DisplayMetrics metrics = RegionUtils.getDisplayMetrics(widthApplication);
            screenWidthDp = metrics.widthPixels / metrics.density;
        }
        deviceInfo.setScreenWidthDp(screenWidthDp);

        // 获取系统版本
        String version = SystemPropertiesEx.get("ro.huawei.build.display.id", "");
        // Falls back to the generic build display id when the first property is blank.
        if (StringUtils.isBlank(version)) {
            version = SystemPropertiesEx.get("ro.build.display.id", "");
            Logger.debug("get ro.build.display.id");
        }
        deviceInfo.setRomVersion(version);
        // INVALID remains whenever valueOf finds no matching constant, because that
        // IllegalArgumentException is caught below.
        ThemeUtils.ThemeType type = ThemeUtils.ThemeType.INVALID;
        try {
            String brand = RegionUtils.getSystemBrand();
            // An empty first brand read is followed by one more read before comparing; "harmony",
            // in any letter case, maps to HUAWEI.
            if ("harmony".equalsIgnoreCase(StringUtils.isEmpty(brand) ? RegionUtils.getSystemBrand() : brand)) {
                type = ThemeUtils.ThemeType.HUAWEI;
            } else {
                // valueOf is exact and case-sensitive, so Build.BRAND must match a ThemeType
                // constant name character for character.
                type = ThemeUtils.ThemeType.valueOf(Build.BRAND);
            }
        } catch (IllegalArgumentException e) {
            Logger.debug("IllegalArgumentException");
        }
        // 获取当前主题配色
        deviceInfo.setThemeType(type.name());
        // 获取设备类型
        deviceInfo.setDeviceType(RegionUtils.getDeviceType().camelName());
        // 获取EMUI SDK版本号
        deviceInfo.setEmuiSdkVersion(BuildEx.VERSION.EMUI_SDK_INT);

        // FA is enabled only when the property is true (it defaults to true when unset) and
        // DeviceUtils does not report it as disabled.
        deviceInfo.setEnableFa((SystemPropertiesEx.getBoolean("hw_mc.launcher.ability_form_enable", true)
                && !DeviceUtils.isFaDisabled()));
        if (DeviceUtils.isCompanyNameRequired()) {
            String companyStr = "";
            // An English locale context makes the company name come from English resources
            // regardless of the system language.
            Context context = LocaleUtils.createLocaleContext(AppContext.getApplication(), Locale.ENGLISH);
            if (!Objects.isNull(context)) {
                Resources resources = context.getResources();
                if (!Objects.isNull(resources)) {
                    // getIdentifier returns 0 when the resource does not exist. A 0 here triggers
                    // the lookup in the android package, and a second 0 leaves companyStr empty.
                    int id = resources.getIdentifier("manufactureFullCust", "string", "androidhwext");
                    if (id == 0) {
                        id = resources.getIdentifier("manufactureFullCust", "string", "android");
                        Logger.info("get res from android");
                    }
                    if (id != 0) {
                        companyStr = resources.getString(id);
                    }
                }
            }

            deviceInfo.setCompanyFullName(companyStr);
        }
        ConfigInfo configInfo = new ConfigInfo();
        DocumentInfo documentInfo = new DocumentInfo();

        PlatformInfo platformInfo = new PlatformInfo();

        // The config, document and platform sections start empty; loadRuntimeInfo fills config and
        // platform later.
        initInfo = new JsInitInfo(appInfo, configInfo, deviceInfo, documentInfo, platformInfo);
    }

    /**
     * 获取初始化信息的方法
     *
     * @return 初始化信息
     */
    public static JsInitInfoManager getInstance() {
        // The JVM initializes the holder class once, on first access, so the constructor's work is
        // deferred until the first call and runs a single time.
        return SingleTon.INSTANCE;
    }

    /**
     * 获取平台信息
     *
     * @return platformInfo
     */
    public static PlatformInfo getPlatformInfo() {
        // Calling this shortcut first also triggers construction of the singleton.
        return JsInitInfoManager.getInstance().getInitInfo().getPlatformInfo();
    }

    /**
     * 获取初始化信息
     *
     * @return 初始化信息
     */
    public JsInitInfo getInitInfo() {
        return initInfo;
    }

    public MutableLiveData<Boolean> getMobileNetSwitchLiveData() {
        return hasUserAgreeMobileNet;
    }

    /**
     * 加载运行时系统的信息，并缓存
     *
     * @param jsBridge 方法的上下文
     * @param activity activity
     */
    public void loadRuntimeInfo(TipsJsBridge jsBridge, Activity activity) {
        // Both arguments must be non-null; otherwise nothing is updated and the previous values
        // remain.
        if (Objects.isNull(jsBridge)) {
            return;
        }
        if (Objects.isNull(activity)) {
            return;
        }

        // 设备配置信息
        PlatformInfo platformInfo = initInfo.getPlatformInfo();
        // 获取是否竖屏显示
        platformInfo.setPortrait(DeviceUtils.isPortrait(activity));
        // 获取网络连接类型
        platformInfo.setConnectionType(NetUtils.getNetType(AppContext.getApplication()).name());

        platformInfo.setDarkMode(DeviceUtils3.isDarkMode(AppContext.getApplication()));
        platformInfo.setTalkbackEnabled(CommonUtils.isAccessibilityEnabled());
        // 获取展开态
        platformInfo.setScreenExpandMode(DeviceUtils.getScreenExpandMode());
        // float window
        platformInfo.setFloatingWindowMode(DeviceUtils.isFloatingWindowMode(activity));
        // split screen
        platformInfo.setSplitScreenMode(DeviceUtils.isSplitScreenMode(activity));
        // magic window
        platformInfo.setMagicWindow(DeviceUtils.isMagicWindow(activity));

        float appRenderAreaWidthDp = 0;
        float appRenderAreaHeightDp = 0;
        Application application = AppContext.getApplication();
        // Density is 0 when no Application is available.
        float density = application == null ? 0 : RegionUtils.getDisplayMetrics(application).density;
        // In floating-window mode the window's own metrics are used, so the render area is the
        // window, not the full display.
        DisplayMetrics displayMetrics = DeviceUtils.isFloatingWindowMode(activity)
                ? RegionUtils.getWindowDisplayMetrics(activity) : DeviceUtils.getDisplayMetrics(activity);
        // Forces a portrait orientation: after the XOR swap portraitWidth holds the larger side.
        // For example, landscape 2400x1080 px gives portraitWidth 2400 and portraitHeight 1080.
        int portraitWidth = displayMetrics.heightPixels;
        int portraitHeight = displayMetrics.widthPixels;
        if (portraitHeight > portraitWidth) {
            portraitHeight ^= portraitWidth;
            portraitWidth ^= portraitHeight;
            portraitHeight ^= portraitWidth;
        }
        // The Rect's width is the shorter side and its height the longer one, so at density 3 the
        // example above gives 360 dp wide and 800 dp high.
        Rect screenSize = new Rect(0, 0, portraitHeight, portraitWidth);
        appRenderAreaHeightDp = screenSize.height() / density;
        appRenderAreaWidthDp = screenSize.width() / density;

        platformInfo.setAppRenderAreaHeightDp(appRenderAreaHeightDp);
        platformInfo.setAppRenderAreaWidthDp(appRenderAreaWidthDp);

        // 获取长宽
        Application heightApplication = AppContext.getApplication();
        // Refreshed on every call, unlike the DeviceInfo screen size, which is fixed by the
        // constructor.
        float screenHeightDp = 0;
        if (heightApplication != null) {
            DisplayMetrics metrics = RegionUtils.getDisplayMetrics(heightApplication);
            screenHeightDp = metrics.heightPixels / metrics.density;
        }
        platformInfo.setScreenHeightDp(screenHeightDp);
        Application widthApplication = AppContext.getApplication();
        float screenWidthDp = 0;
        if (widthApplication != null) {
            DisplayMetrics metrics = RegionUtils.getDisplayMetrics(widthApplication);
            screenWidthDp = metrics.widthPixels / metrics.density;
        }
        platformInfo.setScreenWidthDp(screenWidthDp);
        // 获取字体大小
        platformInfo.setFontScale(DeviceUtils3.getFontScale(activity));

        // When no column system can be created, the column values from the previous call, or their
        // defaults, remain.
        CommonUtils.createConfiguredColumnSystem(activity)
                .ifPresent(hwColumnSystem -> {
                    platformInfo.setColumnTotalCount(hwColumnSystem.getTotalColumnCount());
                    platformInfo.setColumnGutter(CommonUtils.pxToDp(hwColumnSystem.getGutter()));
                    platformInfo.setColumnMargin(CommonUtils.pxToDp(hwColumnSystem.getMargin()));
                    platformInfo.setSingleColumnWidth(
                            CommonUtils.pxToDp((int) hwColumnSystem.getSingleColumnWidth()));
                });

        // The safety margin is only applied in portrait; in any other orientation it is reported
        // as 0.
        float safetyMarginDp = 0;
        if (DeviceUtils.isPortrait(AppContext.getApplication())) {
            Application marginApplication = AppContext.getApplication();
            float marginDensity = marginApplication == null
                    ? 0 : RegionUtils.getDisplayMetrics(marginApplication).density;
            // The density is truncated before the zero check, so a density below 1, such as 0.75,
            // also leaves the margin at 0. Otherwise, for example, 48 px at density 3 gives 16 dp.
            if ((int) marginDensity != 0) {
                safetyMarginDp = DeviceUtils.getSafetyMarginPx() / marginDensity;
            }
        }
        platformInfo.setSafetyMarginDp(safetyMarginDp);

        // 支持的使用区域
        ConfigInfo configInfo = initInfo.getConfigInfo();
        configInfo.setProductRegion(AppInfoUtils.getInstance().getProductRegion());
        // 获取EMUI的版本号
        configInfo.setEmui(AppInfoUtils.getInstance().getEmuiVersion());
        // 获取文档版本号
        configInfo.setDocVersion(AppInfoUtils.getInstance().getDocVersion());

        // The two warnings are joined with an HTML line break so the page can show them on
        // separate lines.
        String networkWarning = activity.getResources().getString(R.string.mobile_net_warning_data_use)
                + "<br>" + activity.getResources().getString(R.string.mobile_net_warning_data_charge);

        DeviceInfo deviceInfo = JsInitInfoManager.getInstance().getInitInfo().getDeviceInfo();
        deviceInfo.setNetworkWarning(networkWarning);
        // This is the application display density computed above, 0 when no Application was
        // available.
        deviceInfo.setDensity(density);
        // 获取当前系统语言
        deviceInfo.setSystemLang(LocaleUtils.getSystemLocale().getLanguage());
    }

    /**
     * Holder class whose static field creates the singleton when the holder is first initialized.
     */
    private static class SingleTon {
        /**
         * 实例句柄
         */
        private static final JsInitInfoManager INSTANCE = new JsInitInfoManager();
    }
}

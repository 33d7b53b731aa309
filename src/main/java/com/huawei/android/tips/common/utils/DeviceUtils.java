package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.jsbridge.DeviceType;

import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

/**
 * 获取设备属性工具类
 */
public class DeviceUtils {
    /**
     * Return values of getNavigationBarDirection.
     */
    public static final int NAVI_DIRECTION_DOWN = 0;
    public static final int NAVI_DIRECTION_END = 1;
    public static final int NAVI_DIRECTION_UNKNOWN = 2;
    /**
     * Values of ro.logsystem.usertype that isBetaVersion treats as beta.
     */
    private static final String DOMESTIC_BETA_PROP = "3";
    private static final String OVERSEA_BETA_PROP = "5";
    private static final String PROP_DEMO_VERSION = "DemoVersion";
    private static final String PROP_RO_HW_VENDOR = "ro.hw.vendor";
    private static final String TAG_DEMO_VERSION = "demo";

    private DeviceUtils() {
    }

    private static String getDemoVersion(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), PROP_DEMO_VERSION);
    }

    /**
     * 获取设备密度
     *
     * @param context 上下文
     * @return 设备密度
     */
    public static float getDeviceDensity(Context context) {
        if (context == null) {
            return 0;
        }
        return getDisplayRealMetrics(context).density;
    }

    /**
     * 获取设备的高度
     *
     * @param context 上下文
     * @return 设备的高度
     */
    public static float getDeviceHeightDp(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = getDisplayRealMetrics(context);
        // Real metrics include the system bars. For example, 2400 px at density 3.0 gives 800 dp.
        return metrics.heightPixels / metrics.density;
    }

    /**
     * 获取设备类型：手机、平板、折叠屏
     *
     * @return 设备类型
     */
    public static DeviceType getDeviceType() {
        // The pad check runs first, so a device that matches both checks is reported as TABLET.
        if (ScreenUtils.isPad()) {
            return DeviceType.TABLET;
        } else if (ScreenUtils.isFoldScreenDevice()) {
            return DeviceType.FOLDABLE_PHONE;
        } else {
            return DeviceType.SMART_PHONE;
        }
    }

    /**
     * 获取设备的宽度
     *
     * @param context 上下文
     * @return 设备的宽度
     */
    public static float getDeviceWidthDp(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = getDisplayRealMetrics(context);
        return metrics.widthPixels / metrics.density;
    }

    /**
     * 获取display的metrics
     *
     * @param context 上下文
     * @return display的metrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // 用于存放方式获取的信息对象的类
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // A null context yields zeroed metrics instead of throwing. getMetrics covers the app area
        // only, without system decorations.
        if (Objects.isNull(context)) {
            return displayMetrics;
        }
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return displayMetrics;
        }
        // 赋值给displayMetrics对象
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * There is no null check here, so callers must pass a non-null context.
     */
    private static DisplayMetrics getDisplayRealMetrics(@NonNull Context context) {
        // 用于存放方式获取的信息对象的类
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = context.getSystemService(WindowManager.class);
        if (wm == null) {
            return displayMetrics;
        }
        // 赋值给displayMetrics对象
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * 获取导航栏的方向，底部的返回0，0表示底部；从右边往左划返回1，1表示右方；未知为2 [0, 1, 2]
     *
     * @param context 上下文
     * @return 导航栏的方向
     */
    public static int getNavigationBarDirection(Context context) {
        // context must be non-null, because getDisplayRealMetrics dereferences it.
        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(context);
        DisplayMetrics displayRealMetrics = DeviceUtils.getDisplayRealMetrics(context);
        int screenHeight = displayMetrics.heightPixels;
        int realHeight = displayRealMetrics.heightPixels;
        // Height is checked first. A bar that shortens the app area counts as bottom, one that
        // narrows it counts as side, and equal sizes give UNKNOWN.
        if (realHeight > screenHeight) {
            return NAVI_DIRECTION_DOWN;
        }
        int screenWidth = displayMetrics.widthPixels;
        int realWidth = displayRealMetrics.widthPixels;
        if (realWidth > screenWidth) {
            return NAVI_DIRECTION_END;
        }
        return NAVI_DIRECTION_UNKNOWN;
    }

    /**
     * 获取手机品牌
     *
     * @return 返回手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 获取手机型号
     *
     * @return 返回手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 获取手机版本号
     *
     * @return 返回手机版本号
     */
    public static String getPhoneVersion() {
        String displayId = SystemPropertiesEx.get("ro.huawei.build.display.id", "");
        if (StringUtils.isEmpty(displayId)) {
            // Used only when the Huawei display id is empty. The result may still be "".
            displayId = SystemPropertiesEx.get("ro.build.display.id", "");
            Logger.error("get ro.build.display.id");
        }
        return displayId;
    }

    /**
     * 获取ro.config.hw.region
     *
     * @return ro.config.hw.region
     */
    public static String getRoConfigHwRegion() {
        return SystemPropertiesEx.get("ro.config.hw.region", "");
    }

    /**
     * 获取ro.hw.country
     *
     * @return ro.hw.country
     */
    public static String getRoHwCountry() {
        return SystemPropertiesEx.get("ro.hw.country", "");
    }

    /**
     * 获取ro.hw.vendor
     *
     * @return ro.hw.vendor
     */
    public static String getRoHwVendor() {
        return SystemPropertiesEx.get(PROP_RO_HW_VENDOR, StringUtils.empty());
    }

    /**
     * isBetaVersion函数
     *
     * @return 判断是beta版本
     */
    public static boolean isBetaVersion() {
        String hwType = SystemPropertiesEx.get("ro.logsystem.usertype", "");
        // True only for the values "3" or "5". A missing property reads as "" and is not beta.
        return StringUtils.equals(hwType, DOMESTIC_BETA_PROP)
                || StringUtils.equals(hwType, OVERSEA_BETA_PROP);
    }

    /**
     * isDemoVersion函数
     *
     * @param context 上下文
     * @return 判断是否是demo版本
     */
    public static boolean isDemoVersion(Context context) {
        // Either system property containing "demo" is enough. The secure setting is read only when
        // both miss.
        if (StringUtils.contains(getRoHwVendor(), TAG_DEMO_VERSION)) {
            return true;
        }
        if (StringUtils.contains(getRoHwCountry(), TAG_DEMO_VERSION)) {
            return true;
        }
        String demoProp = Optional.ofNullable(context).map(DeviceUtils::getDemoVersion)
                .orElse(StringUtils.empty());
        // Only a case-insensitive "true" counts. An absent setting or a null context gives false.
        return Boolean.parseBoolean(demoProp);
    }

    private static boolean isDeviceProvsioned(Context context) {
        // A missing setting reads as 0, so the device counts as not provisioned.
        int isProvisioned = Settings.Global
                .getInt(context.getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 0);
        return isProvisioned == 1;
    }

    /**
     * isDomesticRom
     *
     * @return 是否是国内版本
     */
    public static boolean isDomesticRom() {
        String region = SystemPropertiesEx.get("ro.product.locale.region", "");
        // The product region property is compared with the "CN" country code of Locale.CHINA.
        return StringUtils.contains(Locale.CHINA.getCountry(), region);
    }

    /**
     * 返回hicar是否处于打开的状态
     *
     * @param context 上下文
     * @return hicar是否处于打开的状态
     */
    public static boolean isDraleRiaAlive(Context context) {
        if (context == null) {
            return false;
        }
        try {
            String cmdMode = "draleria_running_status";
            int canUseState = 1;
            // A value of 1 means running. A missing setting throws SettingNotFoundException and
            // results in false.
            int draleriaStatus = Settings.Global.getInt(context.getContentResolver(), cmdMode);
            return draleriaStatus == canUseState;
        } catch (Settings.SettingNotFoundException e) {
            Logger.error("SettingNotFoundException");
        } catch (Exception e) {
            Logger.logException("isDraleRiaAlive", e);
        }
        return false;
    }

    /**
     * isInOobeOrOtaPhase
     *
     * @param context 上下文
     * @return 是否处于Oobe或OTA阶段
     */
    public static boolean isInOobeOrOtaPhase(Context context) {
        // 判断设备是否已经初始化
        if (!DeviceUtils.isDeviceProvsioned(context)) {
            Logger.warn("isDeviceProvsioned is false!");
            return true;
        }
        // 判断有无华为开机向导
        if (DeviceUtils.isSetupWizardEnabled(context, "com.huawei.hwstartupguide")) {
            Logger.warn("com.huawei.hwstartupguide is isSetupWizardEnabled!");
            return true;
        }
        // 判断有无谷歌开机向导
        if (DeviceUtils.isSetupWizardEnabled(context, "com.google.android.setupwizard")) {
            Logger.warn("com.google.android.setupwizard is isSetupWizardEnabled!");
            return true;
        }
        // Reached only when the device is provisioned and neither setup wizard resolves a home
        // activity.
        return false;
    }

    /**
     * 判断是否为mrx的pad。
     *
     * @return 手机型号以MRX开头返回true，否则false
     */
    public static boolean isMrxPad() {
        return StringUtils.startsWith(getPhoneModel(), "MRX");
    }

    private static boolean isSetupWizardEnabled(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.warn("packageManager is null");
            return false;
        }
        // Flags 0 leave disabled components out. A wizard counts as enabled while it resolves at
        // least one MAIN/HOME/DEFAULT activity.
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
        return resolves != null && resolves.size() > 0;
    }
}

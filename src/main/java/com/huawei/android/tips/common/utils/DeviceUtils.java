/*
 * Static helpers that answer device and window questions for the tips UI: display sizes and
 * densities, system properties such as region, vendor, build id and beta or demo flags,
 * setup-wizard and provisioning state, and many layout predicates. The predicates read the current
 * Configuration through config(), which falls back to the application context when given null, and
 * combine it with ScreenUtils checks for pads, foldables, multi-window and floating windows. Many
 * public methods are plain aliases of others or of ScreenUtils, DeviceUtils2, DeviceUtils3,
 * RestrictUtils and UiUtils, so changing one base check changes every alias built on it.
 * Navigation-bar placement comes from comparing the app-area metrics with the real display
 * metrics.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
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
     * Results of getNavigationBarDirection; getNavigationBarWidth and getBottomInset compare
     * against them.
     */
    public static final int NAVI_DIRECTION_DOWN = 0;
    public static final int NAVI_DIRECTION_END = 1;
    public static final int NAVI_DIRECTION_UNKNOWN = 2;
    /**
     * The two ro.logsystem.usertype values that isBetaVersion counts as beta builds.
     */
    private static final String DOMESTIC_BETA_PROP = "3";
    private static final String OVERSEA_BETA_PROP = "5";
    /**
     * Secure settings key whose value isDemoVersion parses as a boolean.
     */
    private static final String PROP_DEMO_VERSION = "DemoVersion";
    private static final String PROP_RO_HW_VENDOR = "ro.hw.vendor";
    /**
     * Substring looked for in the vendor and country properties by isDemoVersion.
     */
    private static final String TAG_DEMO_VERSION = "demo";
    /**
     * Dp thresholds: 600 splits compact from large, 840 marks wide windows, and below 360 counts
     * as small.
     */
    private static final int LARGE_SCREEN_MIN_DP = 600;
    private static final int WIDE_SCREEN_MIN_DP = 840;
    private static final int SMALL_SCREEN_MAX_DP = 360;
    private static final int SCROLLBAR_END_MARGIN_DP = 4;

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
        // A null context gives 0 instead of reading display metrics.
        if (context == null) {
            return 0;
        }
        // Real metrics cover the whole display, system bars included.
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
        // Pixels over density give dp, e.g. 2340 px at density 3.0 is 780 dp.
        return metrics.heightPixels / metrics.density;
    }

    /**
     * 获取设备类型：手机、平板、折叠屏
     *
     * @return 设备类型
     */
    public static DeviceType getDeviceType() {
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
        // E.g. 1080 px at density 3.0 is 360 dp.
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
        // A null context or missing WindowManager returns a fresh, unfilled DisplayMetrics.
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
     * Unlike getDisplayMetrics this needs a non-null context, since it calls getSystemService
     * directly.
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
        DisplayMetrics displayMetrics = DeviceUtils.getDisplayMetrics(context);
        DisplayMetrics displayRealMetrics = DeviceUtils.getDisplayRealMetrics(context);
        int screenHeight = displayMetrics.heightPixels;
        int realHeight = displayRealMetrics.heightPixels;
        // Extra height in the real display means the bar takes room at the bottom, e.g. a real
        // height of 2340 against 2210 gives DOWN; height is checked first, so a bar counts as at
        // the side only when the heights match.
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
        // The vendor display id is preferred; the standard build display id is used only when the
        // first is empty, and that fallback is logged.
        String displayId = SystemPropertiesEx.get("ro.huawei.build.display.id", "");
        if (StringUtils.isEmpty(displayId)) {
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
        // Only the exact values "3" or "5" count as beta; an unset property reads as "" and gives
        // false.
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
        // Checked in order vendor, country, then the secure setting; the first match wins.
        if (StringUtils.contains(getRoHwVendor(), TAG_DEMO_VERSION)) {
            return true;
        }
        if (StringUtils.contains(getRoHwCountry(), TAG_DEMO_VERSION)) {
            return true;
        }
        String demoProp = Optional.ofNullable(context).map(DeviceUtils::getDemoVersion)
                .orElse(StringUtils.empty());
        // parseBoolean is true only for "true" ignoring case, so an unset setting or a null
        // context gives false.
        return Boolean.parseBoolean(demoProp);
    }

    private static boolean isDeviceProvsioned(Context context) {
        // An unset DEVICE_PROVISIONED reads as 0, so the device counts as not provisioned.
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
        // Compares the locale region property with Locale.CHINA's country code "CN".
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
            // getInt without a default throws SettingNotFoundException when
            // "draleria_running_status" is unset, which ends in false; only the value 1 gives
            // true.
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
            // An unprovisioned device is treated as still in setup without checking for wizards.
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
        // Asks which activities of the given package handle MAIN with HOME and DEFAULT categories;
        // any match counts as enabled.
        Intent intent = new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_HOME)
                .addCategory(Intent.CATEGORY_DEFAULT)
                .setPackage(packageName);
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null) {
            Logger.warn("packageManager is null");
            return false;
        }
        List<ResolveInfo> resolves = packageManager.queryIntentActivities(intent, 0);
        return resolves != null && resolves.size() > 0;
    }

    /**
     * A screen whose shorter side is at least 600dp, as on a tablet or an unfolded phone.
     */
    public static boolean isLargeScreen() {
        return isLargeScreen(AppGlobal.getContext());
    }

    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        // smallestScreenWidthDp does not change with rotation, e.g. a 360 dp phone stays small in
        // landscape while a 600 dp pad is large in both orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_MIN_DP;
    }

    public static boolean isTablet() {
        return ScreenUtils.isPad();
    }

    public static boolean isPad() {
        return ScreenUtils.isPad();
    }

    public static boolean isFoldScreen() {
        return ScreenUtils.isFoldScreenDevice();
    }

    /**
     * A screen without a notch needs no notch padding.
     */
    public static boolean isNotchIgnored() {
        return ScreenUtils.getNotchSize(AppGlobal.getContext()) <= 0;
    }

    public static int getStatusBarHeight() {
        return ScreenUtils.getStatusBarHeight();
    }

    public static int getNavigationBarHeight(Context context) {
        return ScreenUtils.getNavigateHeight(context);
    }

    public static boolean hasNavigationBar(Context context) {
        return ScreenUtils.isNavigationBarShow(context);
    }

    public static int getRotation(Context context) {
        return ScreenUtils.getDisplayRotate(context);
    }

    public static boolean isInMultiWindow(Context context) {
        return ScreenUtils.isInMultiWindow(context);
    }

    public static boolean isFloatWindow(Context context) {
        return ScreenUtils.isFloatingMode(context);
    }

    public static boolean isMagicWindow(Context context) {
        return ScreenUtils.isInMagicWindow(context);
    }

    /**
     * Lets the activity's window use the display cut-out area; called before the activity's
     * content is made.
     */
    public static void setupWindow(Activity activity) {
        ScreenUtils.setDisplaySideMode(activity);
    }

    /**
     * Devices made by Huawei name their maker in full on the pages.
     */
    public static boolean isCompanyNameRequired() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isRestricted() {
        return RestrictUtils.isRestricted();
    }

    private static Configuration config(Context context) {
        // A null context falls back to the application context, so the one-argument checks below
        // accept null.
        Context ctx = context == null ? AppGlobal.getContext() : context;
        return ctx.getResources().getConfiguration();
    }

    public static boolean isLandscape() {
        return isLandscape(null);
    }

    public static boolean isLandscape(Context context) {
        return config(context).orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isPortrait(Context context) {
        return !isLandscape(context);
    }

    public static boolean isPadDevice() {
        return ScreenUtils.isPad();
    }

    public static boolean isTabletMode(Context context) {
        // A pad counts as being in tablet mode only while the app is not in multi-window.
        return isPad() && !isInMultiWindow(context);
    }

    public static boolean isPadFullScreen() {
        // This mixes a device check with the smallest-width check on the application context.
        return isPad() && isLargeScreen();
    }

    public static boolean isPadFullPortrait(Context context) {
        return isTabletMode(context) && isPortrait(context);
    }

    /**
     * A pad window wide enough for the side bar beside the content.
     */
    public static boolean isPadSidebarMode(Context context) {
        // Uses the current window width, not the smallest width, so a landscape pad at 1280 dp
        // qualifies while a split window at 640 dp does not.
        return isPad() && config(context).screenWidthDp >= WIDE_SCREEN_MIN_DP;
    }

    public static boolean isFoldable() {
        return ScreenUtils.isFoldScreenDevice();
    }

    public static boolean isFoldableDevice() {
        return isFoldable();
    }

    public static boolean isFoldableMode(Context context) {
        // The context is not read; the expand state comes from ScreenUtils alone.
        return isFoldable() && ScreenUtils.isExpandState();
    }

    public static boolean isFoldableWithConfig(Context context) {
        return isFoldableMode(context) && isLargeScreen(context);
    }

    public static boolean isMultiFoldExpandMode(Context context) {
        return isFoldableMode(context) && !isInMultiWindow(context);
    }

    /**
     * The fold state as the web pages read it: "expand", "fold" or "" on a phone that does not fold.
     */
    public static String getScreenExpandMode() {
        if (!isFoldable()) {
            return "";
        }
        // An expanded foldable gives "expand", a folded one gives "fold".
        return ScreenUtils.isExpandState() ? "expand" : "fold";
    }

    public static boolean isMultiWindow(Context context) {
        return isInMultiWindow(context);
    }

    public static boolean isInMultiWindowMode(Context context) {
        return isInMultiWindow(context);
    }

    public static boolean isSplitScreenMode(Context context) {
        // Multi-window that is not floating counts as split screen, so a floating window is never
        // split.
        return isInMultiWindow(context) && !isFloatWindow(context);
    }

    public static boolean isFloatingWindow(Context context) {
        return isFloatWindow(context);
    }

    public static boolean isFloatingWindowMode(Context context) {
        return isFloatWindow(context);
    }

    public static boolean isInPcMode(Context context) {
        // The context is ignored; DeviceUtils3 decides PC mode by itself.
        return DeviceUtils3.isPcMode();
    }

    public static boolean isDarkMode(Context context) {
        return DeviceUtils3.isDarkMode(context == null ? AppGlobal.getContext() : context);
    }

    public static boolean isSmallScreen(Context context) {
        // E.g. a 411 dp window is neither small (under 360) nor large (600 or more); it is
        // compact.
        return config(context).screenWidthDp < SMALL_SCREEN_MAX_DP;
    }

    public static boolean isCompactWidth(Context context) {
        return config(context).screenWidthDp < LARGE_SCREEN_MIN_DP;
    }

    public static boolean isWideScreen() {
        return isWideScreen(null);
    }

    public static boolean isWideScreen(Context context) {
        return config(context).screenWidthDp >= WIDE_SCREEN_MIN_DP;
    }

    public static boolean isLargeWindow(Context context) {
        // The exact complement of isCompactWidth, so 600 dp and up is large.
        return !isCompactWidth(context);
    }

    public static boolean isLargeScreenDevice() {
        // A device check only: pads and foldables count whatever the current window size.
        return isPad() || isFoldable();
    }

    /**
     * Content keeps to the middle column on windows wider than a phone's.
     */
    public static boolean isCenterLayoutRequired(Context context) {
        // E.g. a 700 dp full-screen window centres its content, while the same width in
        // multi-window does not.
        return isLargeWindow(context) && !isInMultiWindow(context);
    }

    public static boolean isCenterLayoutPreferred(Context context) {
        return isCenterLayoutRequired(context);
    }

    public static boolean isSpecialScreenMode(Context context) {
        return isMagicWindow(context) || isFloatWindow(context);
    }

    public static boolean isSpecialScreenExcluded(Context context) {
        return isPad() && !isInMultiWindow(context);
    }

    public static boolean isSpecialScreenDisabled() {
        // True only on plain phones, which are neither foldable nor pad.
        return !isFoldable() && !isPad();
    }

    public static boolean isFullScreenDisabled(Context context) {
        return isFloatWindow(context) || isInMultiWindow(context);
    }

    public static boolean isScrollToStartDisabled(Context context) {
        return isFloatWindow(context);
    }

    /**
     * Floating and split windows stay visible while paused, so touches go on reaching them.
     */
    public static boolean isTouchAllowedWhilePaused(Context context) {
        return isInMultiWindow(context);
    }

    public static boolean useUpperGuideline(Context context) {
        // Applies to landscape windows on devices whose smallest width is under 600 dp, i.e.
        // phone-sized.
        return isLandscape(context) && !isLargeScreen(context);
    }

    /**
     * The home banner takes too much room in a landscape phone window.
     */
    public static boolean shouldHideBanner() {
        return isLandscape() && !isLargeScreen();
    }

    public static boolean isFaDisabled() {
        return !DeviceUtils2.isFaEnabled();
    }

    public static boolean isNavigationBarShown(Context context) {
        return hasNavigationBar(context);
    }

    public static int getNavigationBarHeight() {
        return getNavigationBarHeight(AppGlobal.getContext());
    }

    /**
     * The navigation bar takes width only when it stands at the side, in landscape.
     */
    public static int getNavigationBarWidth(Context context) {
        // At the side the bar's height value is used as its width; a bottom bar or portrait window
        // gives 0.
        return isLandscape(context) && getNavigationBarDirection(context) == NAVI_DIRECTION_END
                ? getNavigationBarHeight(context) : 0;
    }

    public static int getBottomInset(Context context) {
        // Only a shown bar at the bottom adds an inset; a side bar or none gives 0.
        return hasNavigationBar(context) && getNavigationBarDirection(context) == NAVI_DIRECTION_DOWN
                ? getNavigationBarHeight(context) : 0;
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getWindowWidth(Context context) {
        // Dp times the real display density, rounded, e.g. 360 dp at 3.0 gives 1080 px.
        return Math.round(config(context).screenWidthDp * getDeviceDensity(context));
    }

    public static int getWindowHeight(Context context) {
        return Math.round(config(context).screenHeightDp * getDeviceDensity(context));
    }

    private static int dpToPx(int dp) {
        // Uses the system density rather than a context's, e.g. 4 dp at 2.75 rounds 11.0 to 11 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The margin that keeps content clear of the screen's curved edge and notch.
     */
    public static int getSafeMargin() {
        // The larger of the curved-edge size and the notch size, so both are cleared at once.
        return Math.max(ScreenUtils.getRingSize(), ScreenUtils.getNotchSize(AppGlobal.getContext()));
    }

    public static int getSafetyMarginPx() {
        return getSafeMargin();
    }

    public static int getWindowMargin() {
        // Uses the application context, so the margin follows the app's current configuration
        // rather than any one window's.
        return UiUtils.getMaxPaddingStart(AppGlobal.getContext());
    }

    public static int getSideMargin() {
        return getWindowMargin();
    }

    public static int getScrollbarEndMargin() {
        return dpToPx(SCROLLBAR_END_MARGIN_DP);
    }

    /**
     * The shortcut menu's entries keep their layouts' own size (a title beside its badge).
     */
    public static int getActionIconSize() {
        return 0;
    }

    /**
     * The close button moves clear of the status bar on a landscape phone with a notch.
     */
    public static boolean needsCloseButtonOffset() {
        // Offset only in landscape, and only when a notch is present.
        return !isNotchIgnored() && isLandscape();
    }

    public static int getCloseButtonOffset() {
        // The offset equals the status bar height, otherwise 0.
        return needsCloseButtonOffset() ? getStatusBarHeight() : 0;
    }
}

/*
 * Static queries that read the app's global context. The pad and foldable answers are cached by
 * init, but each query also asks ScreenUtils again, so a call made before init still gets the live
 * answer. The width checks compare the current configuration's screenWidthDp with 600. Every
 * package lookup goes through findPackage, which turns a missing context, a null name or an
 * unknown package into an empty Optional. The version answers read this app's own package info
 * through the same path.
 */
package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.jsbridge.DeviceType;

import java.util.Optional;

/**
 * What kind of device and build the app runs on, and which packages are installed. The screen
 * answers come from ScreenUtils and DeviceUtils; init reads the answers that do not change.
 */
public final class DeviceUtils2 {
    private static final int TWO_COLUMN_MIN_DP = 600;
    /**
     * Volatile, so values that init writes on one thread are seen by readers on other threads.
     */
    private static volatile boolean isPad;
    private static volatile boolean isFoldable;
    private static volatile long lastUpdateTime;

    private DeviceUtils2() {
    }

    public static void init() {
        isPad = ScreenUtils.isPad();
        isFoldable = ScreenUtils.isFoldScreenDevice();
    }

    public static boolean isPadDevice() {
        // A true cached flag answers at once. When the flag is false, as it is before init, the
        // live check decides, so a stale false never hides a pad.
        return isPad || ScreenUtils.isPad();
    }

    public static boolean isTablet(Activity activity) {
        // A device that is not a pad still counts as a tablet when this activity's screen is
        // large.
        return isPadDevice() || DeviceUtils.isLargeScreen(activity);
    }

    public static boolean isLargeScreen() {
        return DeviceUtils.isLargeScreen();
    }

    public static boolean isFoldablePhone() {
        return isFoldable || ScreenUtils.isFoldScreenDevice();
    }

    public static boolean isExpandState() {
        return ScreenUtils.isExpandState();
    }

    public static boolean isFloatingWindowMode(Context context) {
        return ScreenUtils.isFloatingMode(context);
    }

    public static boolean isFloatingMode(Context context) {
        return ScreenUtils.isFloatingMode(context);
    }

    /**
     * Two columns fit when the window is at least 600dp wide.
     */
    public static boolean supportsTwoColumns() {
        Context context = AppGlobal.getContext();
        // Example: a 720dp-wide window gives true and a 599dp one gives false. Exactly 600dp
        // counts as two columns, and with no context the answer is false.
        return context != null && context.getResources().getConfiguration().screenWidthDp >= TWO_COLUMN_MIN_DP;
    }

    public static boolean isSingleColumn(Context context) {
        // Defaults the other way from supportsTwoColumns: a null context counts as a single
        // column.
        return context == null || context.getResources().getConfiguration().screenWidthDp < TWO_COLUMN_MIN_DP;
    }

    public static boolean isSidebarEnabled() {
        // Both the device kind and the current width must allow it, so a pad in a 500dp split
        // window gets no sidebar.
        return isPadDevice() && supportsTwoColumns();
    }

    /**
     * Window insets are not adapted on a pad in landscape, whose bars do not cover the content.
     */
    public static boolean isNavigationAdaptDisabled() {
        Context context = AppGlobal.getContext();
        return isPadDevice() && context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean ignoresInsets() {
        return isNavigationAdaptDisabled();
    }

    /**
     * Content filtering for minors: a restricted user profile.
     */
    public static boolean isFilterMode() {
        Context context = AppGlobal.getContext();
        if (context == null) {
            return false;
        }
        android.os.UserManager userManager = context.getSystemService(android.os.UserManager.class);
        // Reads the current user's install-apps restriction. A missing user service or an unset
        // key both count as not filtered.
        return userManager != null && userManager.getUserRestrictions().getBoolean(android.os.UserManager.DISALLOW_INSTALL_APPS, false);
    }

    public static boolean isDomesticDevice() {
        return DeviceUtils.isDomesticRom();
    }

    public static boolean isPushAvailable() {
        return findPackage("com.huawei.hwid").isPresent();
    }

    public static boolean isFaEnabled() {
        return findPackage("com.huawei.ohos.famanager").isPresent();
    }

    public static boolean isDebugVersion() {
        Context context = AppGlobal.getContext();
        // FLAG_DEBUGGABLE is one bit in the flags mask, so it is tested with a bitwise and.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isTestVersion() {
        return DeviceUtils.isBetaVersion();
    }

    public static DeviceType getDeviceType() {
        return DeviceUtils.getDeviceType();
    }

    public static DeviceType getDeviceCategory() {
        return DeviceUtils.getDeviceType();
    }

    public static String getDefaultLocale() {
        return LocaleUtils.getCurrentLocale().toLanguageTag();
    }

    public static String getPackageName() {
        return AppInfoUtils.getAppId();
    }

    public static String getAppId() {
        return AppInfoUtils.getAppId();
    }

    public static String getAppVersion() {
        // Gives "" when the package info is missing. A null versionName also makes map return an
        // empty Optional, which ends as "" too.
        return getPackageInfo(getPackageName()).map(info -> info.versionName).orElse("");
    }

    public static long getVersionCode() {
        // Gives 0 when this app's own package cannot be looked up.
        return getPackageInfo(getPackageName()).map(PackageInfo::getLongVersionCode).orElse(0L);
    }

    public static Optional<PackageInfo> getPackageInfo(String packageName) {
        return findPackage(packageName);
    }

    /**
     * The installed package of that name, if any.
     */
    public static Optional<PackageInfo> findPackage(String packageName) {
        Context context = AppGlobal.getContext();
        if (context == null || packageName == null) {
            return Optional.empty();
        }
        try {
            // Flags 0 asks only for the basic package info. ofNullable guards against a null
            // answer.
            return Optional.ofNullable(context.getPackageManager().getPackageInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed is an ordinary answer here, not an error, so it maps
            // to empty.
            return Optional.empty();
        }
    }

    public static void setLastUpdateTime(long time) {
        lastUpdateTime = time;
    }
}

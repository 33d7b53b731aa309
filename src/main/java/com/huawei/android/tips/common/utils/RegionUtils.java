package com.huawei.android.tips.common.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowInsets;

import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.jsbridge.DeviceType;

import java.util.Locale;

/**
 * The device's region, system state and display answers that several pages share.
 */
public final class RegionUtils {
    private static final String REGION_CHINA = "CN";
    private static final String NAVIGATION_MODE = "navigation_mode";

    private RegionUtils() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return DeviceUtils.getDisplayMetrics(context);
    }

    /**
     * The metrics of the activity's own window, which is smaller than the screen in multi-window.
     */
    public static DisplayMetrics getWindowDisplayMetrics(Activity activity) {
        return activity == null ? DeviceUtils.getDisplayMetrics(AppGlobal.getContext()) : activity.getResources().getDisplayMetrics();
    }

    /**
     * The device is still being set up, on first boot or after an update.
     */
    public static boolean isOobeMode(Context context) {
        return context != null && DeviceUtils.isInOobeOrOtaPhase(context);
    }

    /**
     * The region the device is set to: the vendor region property, else the locale's country.
     */
    public static String getCountryCode() {
        String region = DeviceUtils.getRoConfigHwRegion();
        return region == null || region.isEmpty() ? Locale.getDefault().getCountry() : region.toUpperCase(Locale.ENGLISH);
    }

    public static String getCountry() {
        return getCountryCode();
    }

    public static boolean isChinaRegion() {
        return REGION_CHINA.equals(getCountryCode());
    }

    public static boolean isChinaRegion(Context context) {
        return isChinaRegion();
    }

    public static boolean isDomesticRegion() {
        return isChinaRegion();
    }

    /**
     * Content is offered where the app's language has documents.
     */
    public static boolean isSupportedRegion() {
        return LocaleUtils.isSupported();
    }

    public static boolean isRegionSupported(Context context) {
        return isSupportedRegion();
    }

    public static String getSystemBrand() {
        return DeviceUtils.getPhoneBrand();
    }

    public static DeviceType getDeviceType() {
        return DeviceUtils.getDeviceType();
    }

    /**
     * The system navigation mode: 0 three buttons, 1 two buttons, 2 gestures.
     */
    public static int getNavigationMode(Context context) {
        return context == null ? 0 : Settings.Secure.getInt(context.getContentResolver(), NAVIGATION_MODE, 0);
    }

    /**
     * True when the activity's window shows no navigation bar.
     */
    public static boolean isNavigationBarHidden(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return true;
        }
        View decorView = activity.getWindow().getDecorView();
        WindowInsets insets = decorView.getRootWindowInsets();
        return insets == null || !insets.isVisible(WindowInsets.Type.navigationBars());
    }

    /**
     * The phone is connected to a car (DraleRia) that shows the app.
     */
    public static boolean isInDraleRia(Context context) {
        return DeviceUtils.isDraleRiaAlive(context);
    }

    public static boolean isDraleRiaConnected(Context context) {
        return DeviceUtils.isDraleRiaAlive(context);
    }
}

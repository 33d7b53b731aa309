package com.huawei.android.tips.common.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;

import java.util.Optional;

/**
 * 提供应用信息的工具类
 */
public class AppInfoUtils {
    private static final String DOMESTIC_VERSION = "domestic";

    private static final long DEFAULT_VERSION_CODE = -1L;

    // 应用versionCode
    private static long versionCode;

    // 应用版本名称
    private static String versionName;

    private AppInfoUtils() {
    }

    /**
     * 返回应用id（包名）
     *
     * @return 应用id（包名）
     */
    public static String getAppId() {
        return AppGlobal.getContext().getPackageName();
    }

    /**
     * 获取当前app的包信息
     *
     * @return PackageInfo
     */
    public static Optional<PackageInfo> getAppInfo() {
        return getAppInfo(getAppId());
    }

    /**
     * 应用的versionCode，需在应用启动时初始化
     *
     * @return 应用的versionCode
     */
    public static long getAppVersionCode() {
        // 0 before initCurrentAppInfo has run. -1 (DEFAULT_VERSION_CODE) if the package lookup
        // failed.
        return versionCode;
    }

    /**
     * 应用的versionName，需在应用启动时初始化
     *
     * @return 应用的versionName
     */
    public static String getAppVersionName() {
        // null before initCurrentAppInfo has run. The StringUtils.empty() value if the lookup
        // failed.
        return versionName;
    }

    /**
     * Falls back to DEFAULT_VERSION_CODE (-1) whenever getAppInfo yields an empty Optional.
     */
    private static long getCurrentVersionCode() {
        return getAppInfo(getAppId())
            .map(PackageInfo::getLongVersionCode)
            .orElse(DEFAULT_VERSION_CODE);
    }

    /**
     * Queries PackageManager directly with GET_CONFIGURATIONS rather than going through
     * getAppInfo. Every failure is logged and the empty default is returned.
     */
    private static String getCurrentVersionName() {
        String versionName = StringUtils.empty();
        try {
            Application application = AppGlobal.getContext();
            versionName = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_CONFIGURATIONS)
                .versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("NameNotFoundException");
        } catch (Exception e) {
            Logger.e("getAppVersionName", e);
        }
        return versionName;
    }

    /**
     * 初始化应用基本信息
     */
    public static void initCurrentAppInfo() {
        // Must run at app start, before getAppVersionCode/getAppVersionName are read. Until then
        // those getters return the static defaults, 0 and null.
        versionCode = getCurrentVersionCode();
        versionName = getCurrentVersionName();
    }

    /**
     * 当前版本是否为国内版本
     *
     * @return 当前版本是否为国内版本
     */
    public static boolean isDomesticApp() {
        return StringUtils.equals(AppPropertyUtils.APP_REGION, DOMESTIC_VERSION);
    }

    /**
     * 当前版本是否为国外版本
     *
     * @return 当前版本是否为国外版本
     */
    public static boolean isOverseaApp() {
        // Exact negation, so any APP_REGION other than the domestic value counts as oversea.
        return !isDomesticApp();
    }

    /**
     * 获取app版本信息
     *
     * @param packageName 包名
     * @return PackageInfo
     */
    public static Optional<PackageInfo> getAppInfo(String packageName) {
        // An empty package name returns empty without calling PackageManager.
        if (StringUtils.isEmpty(packageName)) {
            Logger.warn("getPackageInfo:null param");
            return Optional.empty();
        }
        try {
            PackageInfo packageInfo = AppGlobal.getContext().getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return Optional.ofNullable(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getPackageInfo:NameNotFoundException");
        } catch (Exception e) {
            Logger.e("getAppInfo", e);
        }
        // Every failure path ends here, so callers only ever see an empty Optional, never the
        // exception.
        return Optional.empty();
    }
}

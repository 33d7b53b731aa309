/*
 * Caches the app's own version code and name in static fields filled by initCurrentAppInfo, or by
 * init when no name is cached yet, and exposes package-level facts such as the package id, files
 * directory, start time and domestic or oversea build flag. The nested AppInfo singleton gathers
 * the values sent with content requests: OS and content versions and region from ConfigUtils,
 * device fields from Build, and a language that prefers an explicit override. The version getters
 * return whatever the last initialisation stored, so they give 0 and null until init or
 * initCurrentAppInfo has run. Package lookups go through getAppInfo, which turns a missing package
 * or any error into an empty Optional.
 */
package com.huawei.android.tips.common.utils;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;

import java.util.Optional;

/**
 * 提供应用信息的工具类
 */
public class AppInfoUtils {
    private static final String DOMESTIC_VERSION = "domestic";

    /**
     * Returned as the version code when the package lookup comes back empty.
     */
    private static final long DEFAULT_VERSION_CODE = -1L;

    // 应用versionCode
    private static long versionCode;

    // 应用版本名称
    private static String versionName;

    /**
     * volatile so a start time set on one thread is seen by readers on other threads; versionCode
     * and versionName are plain statics written only by initCurrentAppInfo.
     */
    private static volatile long startTime;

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
     * 获取当前app与设备的信息
     *
     * @return AppInfo
     */
    public static AppInfo getAppInfo() {
        return AppInfo.INSTANCE;
    }

    /**
     * getInstance, getInfo and getDeviceInfo all return the same AppInfo singleton as getAppInfo.
     */
    public static AppInfo getInstance() {
        return AppInfo.INSTANCE;
    }

    public static AppInfo getInfo() {
        return AppInfo.INSTANCE;
    }

    public static AppInfo getDeviceInfo() {
        return AppInfo.INSTANCE;
    }

    public static void init() {
        // Only a call made while no name is cached runs the package lookups; once any non-null
        // name is stored, later calls return at once.
        if (versionName == null) {
            initCurrentAppInfo();
        }
    }

    public static String getPackageName() {
        return getAppId();
    }

    public static String getRootDirectory() {
        return AppGlobal.getContext().getFilesDir().getAbsolutePath();
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    public static void setLaunchTime(long time) {
        // Stored through ConfigUtils, separately from the in-memory startTime field above.
        ConfigUtils.setLaunchTime(time);
    }

    public static long getStartTime() {
        return startTime;
    }

    /**
     * Tips can be shared where a share target exists, which needs the user's consent first.
     */
    public static boolean isShareSupported() {
        // The result depends only on the privacy agreement state from PrivacyUtils.
        return PrivacyUtils.isPrivacyAgreed();
    }

    public static boolean isShareEnabled() {
        return isShareSupported();
    }

    /**
     * What the content requests tell the server about this app and device.
     */
    public static final class AppInfo {
        /**
         * Single shared instance; its getters read ConfigUtils and Build on every call, so the
         * language override is the only state it holds.
         */
        static final AppInfo INSTANCE = new AppInfo();
        private static final String TIPS_OS = "android";

        /**
         * Optional override set by setLanguage; volatile so a change made on one thread reaches
         * request builders on other threads.
         */
        private volatile String language;

        private AppInfo() {
        }

        /**
         * The OS version the content is written for, as the device's configuration (ConfigUtils)
         * names it; the same values are stored with the content, so that it is found again.
         */
        public String getEmuiVersion() {
            return ConfigUtils.getConfig().getCloudEmui();
        }

        public String getEmui() {
            return getEmuiVersion();
        }

        public String getRomVersion() {
            return Build.DISPLAY;
        }

        public String getDocVersion() {
            return ConfigUtils.getConfig().getCloudDocVersion();
        }

        public String getContentVersion() {
            return getDocVersion();
        }

        public String getProductRegion() {
            return ConfigUtils.getConfig().getProductRegion();
        }

        public String getProdRegion() {
            return getProductRegion();
        }

        public String getRegion() {
            return getProductRegion();
        }

        public String getDefaultRegion() {
            return getProductRegion();
        }

        public String getLanguage() {
            // Read once into a local so the emptiness check and the return see the same value even
            // if setLanguage runs at the same time.
            String lang = language;
            if (!StringUtils.isEmpty(lang)) {
                return lang;
            }
            String configLang = ConfigUtils.getConfig().getLanguage();
            // Falls back in order: override, then configured language, then device locale; e.g.
            // with no override and an empty configured value, LocaleUtils.getLanguage() is
            // returned.
            return StringUtils.isEmpty(configLang) ? LocaleUtils.getLanguage() : configLang;
        }

        public String getLang() {
            return getLanguage();
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public String getModel() {
            return Build.MODEL;
        }

        public String getDeviceModel() {
            return Build.MODEL;
        }

        public String getProduct() {
            return Build.PRODUCT;
        }

        public String getCb() {
            return Build.BRAND;
        }

        public String getAssemblyId() {
            return Build.DEVICE;
        }

        public String getTipsOs() {
            return TIPS_OS;
        }

        public String getAppVersion() {
            return getAppVersionName();
        }

        public String getVersionName() {
            return getAppVersionName();
        }

        public boolean isConfigLoaded() {
            // Reflects whether the outer class has cached a version name, not whether ConfigUtils
            // has loaded its configuration.
            return versionName != null;
        }

        public boolean isValid() {
            // Needs a non-empty OS version from ConfigUtils and a non-empty language after the
            // fallbacks in getLanguage.
            return !StringUtils.isEmpty(getEmuiVersion()) && !StringUtils.isEmpty(getLanguage());
        }
    }

    /**
     * 应用的versionCode，需在应用启动时初始化
     *
     * @return 应用的versionCode
     */
    public static long getAppVersionCode() {
        return versionCode;
    }

    /**
     * 应用的versionName，需在应用启动时初始化
     *
     * @return 应用的versionName
     */
    public static String getAppVersionName() {
        return versionName;
    }

    private static long getCurrentVersionCode() {
        // Maps the PackageInfo from getAppInfo to its long version code, or -1 when the lookup is
        // empty.
        return getAppInfo(getAppId())
            .map(PackageInfo::getLongVersionCode)
            .orElse(DEFAULT_VERSION_CODE);
    }

    private static String getCurrentVersionName() {
        // Starts from the StringUtils.empty() default, which is returned when the package query
        // throws; both catch branches only log.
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
        // Code and name come from two separate package-manager queries made with different flags.
        versionCode = getCurrentVersionCode();
        versionName = getCurrentVersionName();
    }

    /**
     * 当前版本是否为国内版本
     *
     * @return 当前版本是否为国内版本
     */
    public static boolean isDomesticApp() {
        // Domestic only when APP_REGION equals the domestic marker; isOverseaApp is the exact
        // negation, so every other region value counts as oversea.
        return StringUtils.equals(AppPropertyUtils.APP_REGION, DOMESTIC_VERSION);
    }

    /**
     * 当前版本是否为国外版本
     *
     * @return 当前版本是否为国外版本
     */
    public static boolean isOverseaApp() {
        return !isDomesticApp();
    }

    /**
     * 获取app版本信息
     *
     * @param packageName 包名
     * @return PackageInfo
     */
    public static Optional<PackageInfo> getAppInfo(String packageName) {
        // An empty package name returns an empty Optional without querying the package manager.
        if (StringUtils.isEmpty(packageName)) {
            Logger.warn("getPackageInfo:null param");
            return Optional.empty();
        }
        try {
            PackageInfo packageInfo = AppGlobal.getContext().getPackageManager()
                .getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // A NameNotFoundException for a package that is not installed, or any other failure,
            // is logged and turned into an empty Optional, so callers never get an exception.
            return Optional.ofNullable(packageInfo);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("getPackageInfo:NameNotFoundException");
        } catch (Exception e) {
            Logger.e("getAppInfo", e);
        }
        return Optional.empty();
    }
}

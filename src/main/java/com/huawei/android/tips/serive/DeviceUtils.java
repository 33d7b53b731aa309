/*
 * Static helpers that report locale, package version, device build and system-property values,
 * plus a configuration table loaded from the asset phoneService.properties. init must run before
 * getValueByKey, which reads that table directly; the other methods do not depend on it. Package
 * lookup and asset errors are logged and replaced by defaults such as 0, an empty string or null.
 */
package com.huawei.android.tips.serive;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.text.TextUtils;

import com.huawei.android.os.BuildEx;
import com.huawei.android.tips.utils.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

public class DeviceUtils {
    /**
     * Stays null until init opens the asset; it is then replaced by a new table on each successful
     * open.
     */
    private static Properties defaultConfig = null;

    public static boolean isSupportBuildEx() {
        return isExsitOfClass("com.huawei.android.os.BuildEx");
    }

    /**
     * Presence is tested by loading the class by name; only ClassNotFoundException counts as
     * absent.
     */
    private static boolean isExsitOfClass(String className) {
        boolean value = true;
        try {
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            value = false;
        }
        return value;
    }

    public static String getCountry() {
        String country = Locale.getDefault().getCountry();
        if (country != null) {
            return country;
        } else {
            return "";
        }
    }

    /**
     * For language "en" and country "US" this gives "en-us"; with no country it gives "en-".
     */
    public static String getLanguageCountry() {
        String language = getLauguage();
        String country = getCountry();
        String temp = language + '-' + country;
        return temp.toLowerCase(Locale.getDefault());
    }

    public static String getLauguage() {
        String language = Locale.getDefault().getLanguage();
        if (language != null) {
            return language;
        } else {
            return "";
        }
    }

    /**
     * Returns the calling package's version code as text, "0" when the lookup fails, and an empty
     * string for a null context.
     */
    public static String getMemberCenterVersion(Context context) {
        if (context == null) {
            return "";
        }
        String pkgName = context.getPackageName();
        return "" + getVersionCode(context, pkgName);
    }

    /**
     * Returns 0 for a null context, an empty package name, a missing package or any exception from
     * the lookup.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = 0;
        if (context == null || TextUtils.isEmpty(pkgName)) {
            return versionCode;
        }

        PackageManager pkm = context.getPackageManager();
        if (pkm != null) {
            try {
                PackageInfo pi = pkm.getPackageInfo(pkgName, 0);
                if (pi != null) {
                    versionCode = pi.versionCode;
                }
            } catch (Exception e) {
            	LogUtils.e("DeviceUtils", e.toString());
            }
        }
        return versionCode;
    }

    /**
     * The class check runs first, so BuildEx.VERSION.EMUI_SDK_INT is read only when BuildEx
     * exists; true requires that value to be at least 11.
     */
    public static boolean isEMUI50OrLater() {
        if (isSupportBuildEx() && (BuildEx.VERSION.EMUI_SDK_INT >= 11)) {
            return true;
        }
        return false;
    }

    /**
     * Same lookup as getMemberCenterVersion, but failure yields an empty string instead of "0".
     */
    public static String getCVer(Context context) {
        PackageInfo pi = getPackageInfo(context);
        if (pi != null) {
            return String.valueOf(pi.versionCode);
        } else {
            return "";
        }
    }

    /**
     * Only NameNotFoundException is caught here, and it leaves the result null.
     */
    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ex) {
        	LogUtils.e("DeviceUtils", "getPackageInfo:NameNotFoundException");
        }
        return pi;
    }

    /**
     * Loads the bundled properties into defaultConfig; a null context leaves any earlier table
     * untouched.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        Resources r = context.getResources();
        AssetManager am = r.getAssets();
        InputStream is = null;

        try {
            is = am.open("phoneService.properties");
            // The table is created only after the asset opens, so a missing asset keeps the
            // previous table, which is null on the first call.
            defaultConfig = new Properties();
            defaultConfig.load(is);

        } catch (IOException e) {
            LogUtils.e("DeviceUtils", e.toString());
        } finally {
            // The stream is closed in finally so it is released whether or not loading succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e1) {
                	LogUtils.e("DeviceUtils", "closeInputStream IOException");
                }
            }
        }
    }

    /**
     * Depends on init having set defaultConfig; defStr is returned when the key is absent.
     */
    public static String getValueByKey(String key, String defStr) {
        return defaultConfig.getProperty(key, defStr);
    }

    /**
     * Returns null for a null context, a missing package or any lookup exception; unlike
     * getVersionCode, the package name is not checked for emptiness.
     */
    public static String getVersionName(Context context, String pkgName) {
        String versionName = null;
        if (context == null) {
        	LogUtils.e("DeviceUtils", "Context is null.");
        } else {
            PackageManager pkm = context.getPackageManager();
            if (pkm != null) {
                try {
                    PackageInfo pi = pkm.getPackageInfo(pkgName, 0);
                    if (pi != null) {
                        versionName = pi.versionName;
                    }
                } catch (Exception e) {
                	LogUtils.e("DeviceUtils", e.toString());
                }
            }
        }
        return versionName;
    }

    public static String getDeviceName() {
        return android.os.Build.MODEL;
    }

    public static String getSystemId() {
        return android.os.Build.DISPLAY;
    }

    public static String getFirmware() {
        // Unlike the two lookups below, no default is passed here, so the result is whatever
        // SysPropUtils returns for an unset property.
        return SysPropUtils.systemPropertiesGet("ro.build.version.emui");
    }

    public static String getContryCode() {
        return SysPropUtils.systemPropertiesGet("ro.config.hw_optb", "");
    }

    public static String getVendor() {
        return SysPropUtils.systemPropertiesGet("ro.config.hw_opta", "");
    }

    public static String getOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

}

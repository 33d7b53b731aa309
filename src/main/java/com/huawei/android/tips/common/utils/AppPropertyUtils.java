/*
 * Holds app-wide settings read from the tips properties through
 * PropertyUtils.getFromTipsProperties, each exposed as a public constant named after its property
 * key. All values are resolved once, when the class is first loaded, so they do not change while
 * the app runs, and a missing key yields whatever that lookup returns for it. Other classes read
 * the constants directly.
 */
package com.huawei.android.tips.common.utils;

/**
 * 应用维度配置信息
 */
public class AppPropertyUtils {
    public static final String APP_SP_NAME = PropertyUtils.getFromTipsProperties("APP_SP_NAME");

    public static final String APP_SP_NAME_PERMANENT = PropertyUtils.getFromTipsProperties("APP_SP_NAME_PERMANENT");

    public static final String ENV = PropertyUtils.getFromTipsProperties("ENV");

    /**
     * AppInfoUtils.isDomesticApp compares this value with its domestic marker, and
     * BadgeUtils.setBadgeNumber does nothing for oversea builds.
     */
    public static final String APP_REGION = PropertyUtils.getFromTipsProperties("APP_REGION");

    public static final String PLATFORM_DOMESTIC_URL = PropertyUtils.getFromTipsProperties("PLATFORM_DOMESTIC_URL");

    public static final String PLATFORM_OVERSEA_URL = PropertyUtils.getFromTipsProperties("PLATFORM_OVERSEA_URL");

    public static final String ROM_VERSION_SUFFIX = PropertyUtils.getFromTipsProperties("ROM_VERSION_SUFFIX");

    public static final String GRS_APP_NAME = PropertyUtils.getFromTipsProperties("GRS_APP_NAME");

    public static final String GRS_SERVICE_PLATFORM_API = PropertyUtils.getFromTipsProperties("GRS_SERVICE_PLATFORM_API");

    public static final String GRS_KEY_TIPS_PLATFORM_API_URL =
        PropertyUtils.getFromTipsProperties("GRS_KEY_TIPS_PLATFORM_API_URL");

    public static final String GRS_KEY_RES_URL = PropertyUtils.getFromTipsProperties("GRS_KEY_RES_URL");

    public static final String GRS_KEY_CDN_URL = PropertyUtils.getFromTipsProperties("GRS_KEY_CDN_URL");

    public static final String GRS_SERVICE_HIANALYTICS = PropertyUtils.getFromTipsProperties("GRS_SERVICE_HIANALYTICS");

    public static final String GRS_KEY_HIANALYTICS_URL = PropertyUtils.getFromTipsProperties("GRS_KEY_HIANALYTICS_URL");

    public static final String NOTICE_LICENCE_PATH = PropertyUtils.getFromTipsProperties("NOTICE_LICENCE_PATH");

    public static final String CHECK_UPDATE_TIME_INTERVAL =
        PropertyUtils.getFromTipsProperties("CHECK_UPDATE_TIME_INTERVAL");

    private AppPropertyUtils() {
    }
}

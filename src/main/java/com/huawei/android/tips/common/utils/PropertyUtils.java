/*
 * Reads property files from the app's assets through the global context. tips.properties and
 * grs_area_map_country.properties are each loaded once, when the class initialises, so AppGlobal's
 * context must be set before this class is first touched. The two getters return the trimmed
 * value, or an empty string when the key is blank or absent.
 */
package com.huawei.android.tips.common.utils;

import android.content.ContextWrapper;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.Properties;

/**
 * PropertyUtils工具类
 */
public class PropertyUtils {
    private static final String FILE_NAME_TIPS_PROPERTIES = "tips.properties";
    private static final String FILE_NAME_GRS_MAP_COUNTRY_PROPERTIES = "grs_area_map_country.properties";
    private static final Properties TIPS_PROPERTIES = getProperties(FILE_NAME_TIPS_PROPERTIES);
    private static final Properties GRS_MAP_COUNTRY_PROPERTIES = getProperties(FILE_NAME_GRS_MAP_COUNTRY_PROPERTIES);

    private PropertyUtils() {
    }

    /**
     * 根据Properties的key获取grs_area_map_country.properties文件中对应的属性值
     *
     * @param propertyKey propertyKey
     * @return String
     */
    public static String getFromGrsMapCountryProperties(String propertyKey) {
        // Logs the key at info level on every call, before validation.
        Logger.info("propertyKey : " + propertyKey);

        if (StringUtils.isBlank(propertyKey) || Objects.isNull(GRS_MAP_COUNTRY_PROPERTIES)) {
            Logger.warn("key is blank or tips properties is null");
            return StringUtils.empty();
        }
        // A missing key yields the empty default, which trim leaves empty.
        return GRS_MAP_COUNTRY_PROPERTIES.getProperty(propertyKey, StringUtils.empty()).trim();
    }

    /**
     * 根据Properties的key获取tips.properties文件中对应的属性值
     *
     * @param propertyKey propertyKey
     * @return String
     */
    public static String getFromTipsProperties(String propertyKey) {
        if (StringUtils.isBlank(propertyKey) || Objects.isNull(TIPS_PROPERTIES)) {
            Logger.warn(" key is blank or tips properties is null");
            return StringUtils.empty();
        }
        // Surrounding whitespace in a stored value is removed before it is returned.
        return TIPS_PROPERTIES.getProperty(propertyKey, StringUtils.empty()).trim();
    }

    public static Properties getProperties(String fileName) {
        Properties properties = new Properties();
        // A blank file name returns an empty Properties object without touching the assets.
        if (StringUtils.isBlank(fileName)) {
            return properties;
        }

        ContextWrapper context = AppGlobal.getContext();

        // The stream closes automatically; on an IOException the error is logged and the returned
        // object holds whatever was loaded, possibly nothing.
        try (InputStream stream = context.getAssets().open(fileName)) {
            properties.load(stream);
        } catch (IOException e) {
            Logger.error("getProperties fail");
        }

        return properties;
    }
}

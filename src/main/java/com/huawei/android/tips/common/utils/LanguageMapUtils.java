/*
 * Keeps the device locale and two values derived from it in static state, and maps locales to
 * language codes read from asset property files. refreshSystemLocale drives the chain: it stores
 * the system locale, maps it to an app locale, then looks that app locale up in mapLan.properties
 * to get the document language. getLegalLang works separately, from the stored system locale
 * against mapLanLegal.properties. Until refreshSystemLocale has run, the getters return null and
 * getLegalLang returns "en".
 */
package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

import java.util.Locale;
import java.util.Optional;
import java.util.Properties;

/**
 * 地区语言工具类
 */
public class LanguageMapUtils {
    /**
     * 藏文的语言代码
     */
    private static final String LANGUAGE_BO = "bo";
    /**
     * 维吾尔语的语言代码
     */
    private static final String LANGUAGE_UG = "ug";
    /**
     * 英文的语言代码
     */
    public static final String LANGUAGE_EN = "en";
    /**
     * 连接符
     */
    private static final String LANG_HYPHEN = "-";
    private static final String LANG_UNDERLINE = "_";
    /**
     * Lowercase hyphen form, matched against values from mapLan.properties when the domestic app
     * narrows the document language.
     */
    private static final String LANGUAGE_SIMPLIFIED_CHINESE = "zh-cn";
    private static final String LANGUAGE_SCRIPT_HANS = "Hans";
    /**
     * Document language used when none of the four mapLan.properties lookups finds a non-blank
     * value.
     */
    private static final String LANGUAGE_NOT_SUPPORT = "not_support_lang";
    private static final String LANGUAGE_PROPERTIES_FILE = "mapLan.properties";
    /**
     * Loaded when the class initialises, so the app context must already be set; its keys use
     * underscores, unlike mapLan.properties, which uses hyphens.
     */
    private static final Properties LEGAL_LANG_MAP = PropertyUtils.getProperties("mapLanLegal.properties");
    /**
     * 手机系统语言
     */
    private static Locale sysLocale;
    /**
     * 语言对应的Locale对象，是对系统语言映射处理过的，
     * 藏文和维文则返回en Locale
     */
    private static Locale appLocale;
    /**
     * 数据语言
     */
    private static String docLang;

    /**
     * Loaded lazily by initLanguageMap on the first document-language mapping and then reused.
     */
    private static Properties languageMap;

    /**
     * 构造函数
     */
    private LanguageMapUtils() {
    }

    /**
     * Null until refreshSystemLocale has run at least once.
     */
    public static Locale getAppLocale() {
        return appLocale;
    }

    public static String getDocLang() {
        return docLang;
    }

    /**
     * 获取合法的language
     *
     * @return 返回合法的语言
     */
    public static String getLegalLang() {
        Locale targetLocale = getSysLocale();
        if (targetLocale == null) {
            Logger.warn("targetLocale is null");
            return LANGUAGE_EN;
        }

        // Keys are built with underscores and lowercased, e.g. zh_CN_#Hans gives "zh_hans_cn", and
        // en_US with no script gives "en_us".
        String language = targetLocale.getLanguage();
        String script = targetLocale.getScript();
        String country = targetLocale.getCountry();
        // 1.语言-国家-语言脚本
        String defaultLang;
        if (StringUtils.isEmpty(script)) {
            defaultLang = language + LANG_UNDERLINE + country;
        } else {
            defaultLang = language + LANG_UNDERLINE + script + LANG_UNDERLINE + country;
        }
        defaultLang = defaultLang.toLowerCase(Locale.ENGLISH);
        // Oversea builds return the built code directly, without checking it against the legal
        // map.
        if (AppInfoUtils.isOverseaApp()) {
            return defaultLang;
        }
        // 2.语言-国家
        String langWithCountry = language + LANG_UNDERLINE + country;
        // 3.语言-语言脚本
        String langWithScript = language + LANG_UNDERLINE + script;
        // 依次查找映射, 最后按语言查找, 都找不到则使用英文
        defaultLang = Optional.ofNullable(mapLanAccordingToProperties(defaultLang))
                .orElseGet(() -> Optional.ofNullable(mapLanAccordingToProperties(langWithScript))
                        .orElseGet(() -> Optional.ofNullable(mapLanAccordingToProperties(langWithCountry))
                                .orElseGet(() -> mapLanAccordingToProperties(targetLocale.getLanguage()))));
        // Lookups run from most to least specific: language_script_country, then language_script,
        // then language_country, then the bare language; an empty mapping falls back to "en".
        return StringUtils.isEmpty(defaultLang) ? LANGUAGE_EN : defaultLang.toLowerCase(Locale.ENGLISH);
    }

    public static Locale getLegalLocale() {
        String legalLang = getLegalLang();
        // "en" short-circuits to Locale.ENGLISH; otherwise underscores become hyphens so the code
        // parses as a BCP 47 tag, e.g. "zh_hans_cn" becomes "zh-hans-cn", giving zh_CN_#Hans.
        if (LANGUAGE_EN.equalsIgnoreCase(legalLang) || StringUtils.isEmpty(legalLang)) {
            return Locale.ENGLISH;
        }
        legalLang = legalLang.replaceAll(LANG_UNDERLINE, LANG_HYPHEN);
        return Locale.forLanguageTag(legalLang);
    }

    @NonNull
    public static Locale getLocaleFromConfiguration(Configuration configuration) {
        // Takes the first entry of the configuration's locale list; a null configuration yields
        // English.
        return Optional.ofNullable(configuration)
                .map(Configuration::getLocales)
                .map(localeList -> localeList.get(0))
                .orElse(Locale.ENGLISH);
    }

    @NonNull
    public static Locale getLocaleFromContext(Context context) {
        return Optional.ofNullable(context)
                .map(Context::getResources)
                .map(Resources::getConfiguration)
                .map(Configuration::getLocales)
                .map(localeList -> localeList.get(0))
                .orElse(Locale.ENGLISH);
    }

    private static String getMapLangByCountry() {
        String currentKey = getLanguageWithCountry();
        return languageMap.getProperty(currentKey);
    }

    private static String getMapLangByLang() {
        // Tibetan and Uyghur are first replaced by "zh-cn" or "en", so this last-resort key is
        // looked up under that replacement.
        String currentKey = mapLangForBoUg(getLanguage());
        return languageMap.getProperty(currentKey);
    }

    private static String getMapLangByLangAndScript() {
        String currentKey = getLanguageWithScript();
        return languageMap.getProperty(currentKey);
    }

    private static String getMapLangByLangAndScriptAndCountry() {
        String currentKey = getLanguageWithScriptAndCountry();
        return languageMap.getProperty(currentKey);
    }

    public static Locale getSysLocale() {
        return sysLocale;
    }

    private static void initLanguageMap() {
        // Loads only once; later calls reuse the same Properties object.
        if (languageMap != null) {
            return;
        }

        languageMap = PropertyUtils.getProperties(LANGUAGE_PROPERTIES_FILE);
    }

    public static boolean isChineseDocLang() {
        // Exact match only, so a document language such as "zh-tw" is not counted as Chinese.
        return StringUtils.equals(docLang, LANGUAGE_SIMPLIFIED_CHINESE);
    }

    /**
     * 判断是不是藏语或者维语
     *
     * @param language 需要判断的语言
     * @return boolean 返回true或者false
     */
    public static boolean isLangBoUg(String language) {
        if (StringUtils.isBlank(language)) {
            return false;
        }
        return StringUtils.equalsIgnoreCase(language, LANGUAGE_BO)
                || StringUtils.equalsIgnoreCase(language, LANGUAGE_UG);
    }

    public static boolean isSameLocale(Locale locale1, Locale locale2) {
        // A null first locale gives false even when the second is null too.
        return Optional.ofNullable(locale1)
                .map(locale -> locale.equals(locale2))
                .orElse(false);
    }

    private static String mapAppLocaleToDocLang() {
        String newDocLang = mapDataLanguageImpl();
        // Domestic builds collapse the mapped value to "zh-cn" when it contains that text and to
        // "en" otherwise, including when it is "not_support_lang".
        if (AppInfoUtils.isDomesticApp()) {
            if (StringUtils.contains(newDocLang, LANGUAGE_SIMPLIFIED_CHINESE)) {
                newDocLang = LANGUAGE_SIMPLIFIED_CHINESE;
            } else {
                newDocLang = LANGUAGE_EN;
            }
        }
        return newDocLang;
    }

    private static String mapDataLanguageImpl() {
        initLanguageMap();
        // Example for appLocale zh_CN_#Hans: the keys tried are "zh-hans-cn", "zh-hans", "zh-cn",
        // then "zh"; the first non-blank value wins.
        String mapLangByLangAndScriptAndCountry = getMapLangByLangAndScriptAndCountry();
        if (!StringUtils.isBlank(mapLangByLangAndScriptAndCountry)) {
            return mapLangByLangAndScriptAndCountry;
        }

        String mapLangByLangAndScript = getMapLangByLangAndScript();
        if (!StringUtils.isBlank(mapLangByLangAndScript)) {
            return mapLangByLangAndScript;
        }
        String mapLangByCountry = getMapLangByCountry();
        if (!StringUtils.isBlank(mapLangByCountry)) {
            return mapLangByCountry;
        }
        String mapLangByLang = getMapLangByLang();
        if (!StringUtils.isBlank(mapLangByLang)) {
            return mapLangByLang;
        }
        return LANGUAGE_NOT_SUPPORT;
    }

    private static String mapLanAccordingToProperties(String key) {
        // Keys are lowercased before lookup, so callers may pass mixed case.
        return LEGAL_LANG_MAP.getProperty(key.toLowerCase(Locale.ENGLISH));
    }

    private static String mapLangForBoUg(String language) {
        // Replaces only Tibetan or Uyghur codes; any other value passes through unchanged.
        if (isLangBoUg(language)) {
            if (AppInfoUtils.isDomesticApp()) {
                language = LANGUAGE_SIMPLIFIED_CHINESE;
            } else {
                language = LANGUAGE_EN;
            }
        }
        return language;
    }

    private static Locale mapSysLocaleToAppLocale(Locale locale) {
        if (locale == null) {
            return Locale.ENGLISH;
        }

        // Gives e.g. "zh_CN_#Hans". isLangBoUg is given the language code alone, so "bo_CN" also
        // matches.
        String language = locale.toString();

        // The Chinese check is a substring test on the whole locale string, so every locale whose
        // string contains "zh" maps to zh_CN_#Hans, as do Tibetan and Uyghur; all others become
        // English.
        if (AppInfoUtils.isDomesticApp()) {
            if (StringUtils.contains(language, Locale.CHINESE.getLanguage()) ||
                    isLangBoUg(locale.getLanguage())) {
                return buildChinaLocaleWithScriptHans();
            } else {
                return Locale.ENGLISH;
            }
        } else {
            // Oversea builds keep the system locale as-is, except that Tibetan and Uyghur fall
            // back to English.
            if (isLangBoUg(locale.getLanguage())) {
                return Locale.ENGLISH;
            }
            return locale;
        }
    }

    /**
     * 设置系统locale
     *
     * @param sysLocale 手机系统语言
     */
    public static void refreshSystemLocale(Locale sysLocale) {
        // An unchanged locale skips the remapping; a null argument never matches, so it is stored
        // and produces an English app locale.
        if (isSameLocale(sysLocale, LanguageMapUtils.sysLocale)) {
            return;
        }
        // Order matters: appLocale must be set before mapAppLocaleToDocLang, whose key helpers
        // read appLocale.
        LanguageMapUtils.sysLocale = sysLocale;
        appLocale = mapSysLocaleToAppLocale(LanguageMapUtils.sysLocale);
        docLang = mapAppLocaleToDocLang();
    }

    public static Context updateContextLocale(Context context, Locale locale) {
        return Optional.ofNullable(context)
                .map(Context::getResources)
                .map(Resources::getConfiguration)
                .map(configuration -> {
                    // A null locale leaves the context untouched; a null resources or
                    // configuration also returns the original context through orElse.
                    if (locale == null) {
                        return context;
                    }
                    // Works on a copy so the original context's configuration object is not
                    // changed in place.
                    Configuration config = new Configuration(configuration);
                    config.setLocale(locale);
                    // Also sets the default LocaleList for the whole process, not only for the
                    // returned context.
                    LocaleList.setDefault(new LocaleList(locale));
                    Context updateContext = context.createConfigurationContext(config);
                    Resources resources = updateContext.getResources();
                    // Pushes the same configuration into the new context's resources so lookups
                    // through them use the new locale.
                    resources.updateConfiguration(config, resources.getDisplayMetrics());
                    return updateContext;
                })
                .orElse(context);
    }

    public static Context updateContextLocale(Context context) {
        // Uses the stored app locale; before any refresh it is null, so the context comes back
        // unchanged.
        return updateContextLocale(context, appLocale);
    }

    private static Locale buildChinaLocaleWithScriptHans() {
        // Builds zh_CN with the Hans script, shown as zh_CN_#Hans.
        return new Locale.Builder().setLocale(Locale.CHINA).setScript(LANGUAGE_SCRIPT_HANS).build();
    }

    private static String getLanguage() {
        return appLocale.getLanguage();
    }

    private static String getLanguageWithCountry() {
        // Example: zh_CN_#Hans gives "zh-cn".
        return (appLocale.getLanguage() + LANG_HYPHEN + appLocale.getCountry()).toLowerCase(Locale.ENGLISH);
    }

    private static String getLanguageWithScript() {
        return (appLocale.getLanguage() + LANG_HYPHEN + appLocale.getScript()).toLowerCase(Locale.ENGLISH);
    }

    private static String getLanguageWithScriptAndCountry() {
        String language = appLocale.getLanguage();
        String country = appLocale.getCountry();

        // Example: zh_CN_#Hans gives "zh-hans-cn"; with no script the key has two adjacent
        // hyphens, e.g. "en--us".
        return (language + LANG_HYPHEN + appLocale.getScript() + LANG_HYPHEN + country).toLowerCase(Locale.ENGLISH);
    }
}

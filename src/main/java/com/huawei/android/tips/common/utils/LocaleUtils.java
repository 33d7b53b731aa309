/*
 * Keeps the app locale in LanguageMapUtils and seeds it from the first system locale the first
 * time it is read. It also remembers the app locale that setLocale replaced. The language and
 * support queries call getCurrentLocale before they read the document language, so the locale has
 * been mapped at least once by then. The context helpers copy a configuration and set a locale on
 * it; they either change the given context's resources in place or build a new context.
 */
package com.huawei.android.tips.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * The app's locale: the system locale as LanguageMapUtils maps it for the app, the locale before
 * the last change, and contexts whose resources use the app locale.
 */
public final class LocaleUtils {
    private static final String NOT_SUPPORTED = "not_support_lang";
    /**
     * Volatile so a value that setLocale writes on one thread is seen by readers on another; it
     * stays null until the first setLocale, and until then getPreviousLocale falls back to the
     * current locale.
     */
    private static volatile Locale previousLocale;

    private LocaleUtils() {
    }

    @NonNull
    public static Locale getSystemLocale() {
        LocaleList locales = Resources.getSystem().getConfiguration().getLocales();
        // An empty system list falls back to the JVM default, so the result is never null.
        return locales.isEmpty() ? Locale.getDefault() : locales.get(0);
    }

    /**
     * The app locale, mapped from the system locale on first use.
     */
    @NonNull
    public static Locale getCurrentLocale() {
        // Only a read made while no app locale exists maps the system locale; later reads return
        // the stored app locale until setLocale changes it.
        if (LanguageMapUtils.getAppLocale() == null) {
            LanguageMapUtils.refreshSystemLocale(getSystemLocale());
        }
        return LanguageMapUtils.getAppLocale();
    }

    @NonNull
    public static Locale currentLocale() {
        return getCurrentLocale();
    }

    @NonNull
    public static Locale getLocale() {
        return getCurrentLocale();
    }

    @NonNull
    public static Locale getDisplayLocale() {
        return getCurrentLocale();
    }

    @NonNull
    public static Locale getDefaultLocale() {
        return getSystemLocale();
    }

    @NonNull
    public static Locale getLocale(Context context) {
        return LanguageMapUtils.getLocaleFromContext(context);
    }

    @NonNull
    public static Locale getPreviousLocale() {
        Locale locale = previousLocale;
        return locale == null ? getCurrentLocale() : locale;
    }

    /**
     * Takes a new system locale; the app locale before it becomes the previous locale.
     */
    public static void setLocale(Locale locale) {
        // Read before the refresh so it holds the locale being replaced; on a first call it also
        // seeds the app locale.
        previousLocale = getCurrentLocale();
        LanguageMapUtils.refreshSystemLocale(locale);
    }

    public static boolean isSameLocale(Locale locale1, Locale locale2) {
        return LanguageMapUtils.isSameLocale(locale1, locale2);
    }

    /**
     * The language of the content: the documents' language, else the app locale's language.
     */
    @NonNull
    public static String getLanguage() {
        // Called only for its side effect: the app locale is mapped before the document language
        // is read.
        getCurrentLocale();
        String docLang = LanguageMapUtils.getDocLang();
        // A null or unsupported document language falls back to the app locale, so an app locale
        // of fr_FR then yields "fr".
        return docLang == null || NOT_SUPPORTED.equals(docLang) ? getCurrentLocale().getLanguage() : docLang;
    }

    @NonNull
    public static String getCurrentLanguage() {
        return getLanguage();
    }

    public static boolean isChinese() {
        // Compares only the language code, so zh_CN and zh_TW both count.
        return Locale.CHINESE.getLanguage().equals(getCurrentLocale().getLanguage());
    }

    /**
     * True when content exists in the app locale's language.
     */
    public static boolean isSupported() {
        getCurrentLocale();
        // A null document language still counts as supported; only the marker value makes this
        // false.
        return !NOT_SUPPORTED.equals(LanguageMapUtils.getDocLang());
    }

    public static boolean isLocaleSupported() {
        return isSupported();
    }

    public static boolean isSubjectSupported() {
        return isSupported();
    }

    /**
     * Sets the locale on the context's own resources and returns the context.
     */
    public static Context applyLocale(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        Resources resources = context.getResources();
        // Copying keeps every other setting; updateConfiguration then changes these resources in
        // place, so everything sharing them sees the new locale.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }

    public static Context createLocaleContext(Context context) {
        return createLocaleContext(context, getCurrentLocale());
    }

    public static Context createLocaleContext(Context context, Locale locale) {
        if (context == null || locale == null) {
            return context;
        }
        // Unlike applyLocale, this leaves the given context as it is, so callers must use the
        // returned context.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public static Context updateContextLocale(Context context, Locale locale) {
        return createLocaleContext(context, locale);
    }

    public static Context createLocalizedContext(Context context) {
        return createLocaleContext(context);
    }

    public static Context wrapContext(Context context) {
        return createLocaleContext(context);
    }

    public static Context wrapLocaleContext(Context context) {
        return createLocaleContext(context);
    }

    public static Context updateLocaleContext(Context context) {
        return createLocaleContext(context);
    }

    public static Context attachLocale(Context context) {
        return createLocaleContext(context);
    }
}

package com.huawei.android.tips.serive;

import com.huawei.android.tips.common.utils.LocaleUtils;

import java.util.Locale;

/**
 * The older function page's access point to the content it shows; the page's adapters ask it in
 * which locale the content (and so its counts) is written.
 */
public final class DataRepository {
    private static final DataRepository INSTANCE = new DataRepository();

    private DataRepository() {
    }

    public static DataRepository getInstance() {
        return INSTANCE;
    }

    /**
     * The locale the content is shown in: the app's current locale.
     */
    public Locale getContentLocale() {
        Locale locale = LocaleUtils.getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }
}

package com.huawei.android.tips.common.utils;

import android.os.LocaleList;

import java.util.Locale;
import java.util.function.Function;

/**
 * The first locale of a locale list, or null for an empty list.
 */
public final class LocaleListUtils implements Function<LocaleList, Locale> {
    public static final LocaleListUtils INSTANCE = new LocaleListUtils();

    private LocaleListUtils() {
    }

    @Override
    public Locale apply(LocaleList localeList) {
        return localeList == null || localeList.isEmpty() ? null : localeList.get(0);
    }
}

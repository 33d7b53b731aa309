package com.huawei.android.tips.common;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

public final class LocaleChangeConsumer implements Consumer {
    public final Locale locale;

    public LocaleChangeConsumer(Locale locale) {
        this.locale = locale;
    }

    @Override
    public final void accept(Object activities) {
        // Expects a List of BaseActivity. AppBootstrap.currentLocale must still hold the old
        // locale while this runs.
        // Each activity gets the new locale and the one that was current before the change.
        ((List<BaseActivity>) activities).forEach(baseActivity -> baseActivity.handleLocaleChanged(this.locale, AppBootstrap.currentLocale));
    }
}

/*
 * Delivers one locale change to a fragment. The old and new locales are captured at construction
 * and passed to onLocaleChanged in that order, so one instance can be applied to several
 * fragments.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.ui.BaseFragment;

import java.util.Locale;
import java.util.function.Consumer;

public final class LocaleChangeConsumer implements Consumer<BaseFragment> {
    public final Locale oldLocale;

    public final Locale newLocale;

    public LocaleChangeConsumer(Locale oldLocale, Locale newLocale) {
        this.oldLocale = oldLocale;
        this.newLocale = newLocale;
    }

    @Override
    public final void accept(BaseFragment fragment) {
        fragment.onLocaleChanged(oldLocale, newLocale);
    }
}

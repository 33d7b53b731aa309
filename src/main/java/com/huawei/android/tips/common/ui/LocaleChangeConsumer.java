/*
 * Delivers one locale transition to each BaseFragment by calling onLocaleChanged(oldLocale,
 * newLocale); the constructor takes the previous locale first, so swapped arguments reverse the
 * change.
 */
package com.huawei.android.tips.common.ui;

import java.util.Locale;
import java.util.function.Consumer;

public final class LocaleChangeConsumer implements Consumer<BaseFragment> {
    public final Locale newLocale;

    public final Locale oldLocale;

    public LocaleChangeConsumer(Locale previousLocale, Locale currentLocale) {
        oldLocale = previousLocale;
        newLocale = currentLocale;
    }

    @Override
    public void accept(BaseFragment frag) {
        frag.onLocaleChanged(oldLocale, newLocale);
    }
}

/*
 * Writes an integer count into a TextView using "%d" formatted in the captured locale, so a locale
 * with its own digit set renders the count in those digits. No grouping separators are added.
 */
package com.huawei.android.tips.detail.ui;

import android.widget.TextView;

import java.util.Locale;
import java.util.function.Consumer;

/**
 * 设置数字格式化本地化
 *
 */
public final class LocalizedCountBinder implements Consumer<TextView> {
    public final Locale locale;

    public final int count;

    public LocalizedCountBinder(Locale locale, int count) {
        this.locale = locale;
        this.count = count;
    }

    @Override
    public void accept(TextView textView) {
        textView.setText(String.format(this.locale, "%d", count));
    }
}

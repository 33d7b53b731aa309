/*
 * Consumer that sets the stored string as the text of each TextView passed to it; other types
 * throw ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.TextView;

import java.util.function.Consumer;

public final class TextViewSetTextConsumer implements Consumer {
    public final String text;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((TextView) obj).setText(text);
    }

    public TextViewSetTextConsumer(String text) {
        this.text = text;
    }
}

package com.huawei.android.tips.detail.ui.widget;

import android.widget.TextView;

import java.util.function.Consumer;

/**
 * Sets the captured string on the TextView it receives. Any other argument type throws
 * ClassCastException.
 */
public final class TextViewSetTextConsumer implements Consumer {
    public final String text;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        String str = this.text;
        int i = CommentButton.DEFAULT_MODE;
        ((TextView) obj).setText(str);
    }

    public TextViewSetTextConsumer(String str) {
        this.text = str;
    }
}

/*
 * Consumer that sets the string given at construction as the text of each TextView passed to it.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.TextView;

import java.util.function.Consumer;

/**
 * 文本设置器
 *
 */
public final class TextSetter implements Consumer<TextView> {
    public final String text;

    public TextSetter(String text) {
        this.text = text;
    }

    @Override
    public void accept(TextView textView) {
        textView.setText(text);
    }
}

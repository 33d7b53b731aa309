/*
 * Consumer that writes the string fixed at construction into each TextView passed to it, so one
 * instance can fill several views.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.TextView;

import java.util.function.Consumer;

/**
 * 定值文本设置器
 *
 */
public final class ConstantTextSetter implements Consumer<TextView> {
    public final String text;

    public ConstantTextSetter(String text) {
        this.text = text;
    }

    @Override
    public void accept(TextView textView) {
        textView.setText(text);
    }
}

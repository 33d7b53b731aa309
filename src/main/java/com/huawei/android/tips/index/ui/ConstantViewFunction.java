/*
 * Maps any input to the view given at construction; positionBubble uses it to swap a found label
 * for its menu item.
 */
package com.huawei.android.tips.index.ui;

import android.view.View;

import java.util.function.Function;

/**
 * Function implementation for [Optional.map]
 */
public final class ConstantViewFunction implements Function<View, View> {
    public final View view;

    public ConstantViewFunction(View view) {
        this.view = view;
    }

    @Override
    public View apply(View view) {
        return this.view;
    }
}

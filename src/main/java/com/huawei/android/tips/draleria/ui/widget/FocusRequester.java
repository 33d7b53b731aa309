/*
 * A shared instance asks the given view for focus and always returns true, whether or not the view
 * actually took focus.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Function;

/**
 * 获取焦点的Function
 */
public final class FocusRequester implements Function<View, Boolean> {
    public static final FocusRequester INSTANCE = new FocusRequester();

    private FocusRequester() {}

    @Override
    public Boolean apply(View view) {
        view.requestFocus();
        return true;
    }
}

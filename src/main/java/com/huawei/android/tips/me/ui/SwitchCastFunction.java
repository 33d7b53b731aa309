/*
 * Narrows a View to Switch and returns it; a non-Switch view throws ClassCastException, while null
 * passes through both casts unchanged.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;
import android.widget.Switch;

import java.util.function.Function;

public final class SwitchCastFunction implements Function {
    public static final SwitchCastFunction INSTANCE = new SwitchCastFunction();

    private SwitchCastFunction() {
    }

    @Override
    public final Object apply(Object object) {
        View view = (View) object;
        return (Switch) view;
    }
}

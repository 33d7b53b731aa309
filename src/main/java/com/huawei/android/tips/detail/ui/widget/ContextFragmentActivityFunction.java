/*
 * Function singleton that casts an object to FragmentActivity and returns it, letting a chain
 * typed as Object continue as that activity; other types throw ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Function;

public final class ContextFragmentActivityFunction implements Function {
    public static final ContextFragmentActivityFunction INSTANCE = new ContextFragmentActivityFunction();

    private ContextFragmentActivityFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        return (FragmentActivity) obj;
    }
}

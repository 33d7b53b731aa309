/*
 * Function singleton that casts its argument to BaseDialogWindowActivity and returns it, so an
 * Optional or stream chain can continue with that type.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.ui.BaseDialogWindowActivity;

import java.util.function.Function;

public final class ActivityCastFunction implements Function {
    public static final ActivityCastFunction INSTANCE = new ActivityCastFunction();

    private ActivityCastFunction() {
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        // Any non-null object of another type throws ClassCastException, while null passes through
        // unchanged.
        return (BaseDialogWindowActivity) obj;
    }
}

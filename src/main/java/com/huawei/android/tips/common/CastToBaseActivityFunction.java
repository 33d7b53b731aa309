/*
 * Casts an object to BaseActivity; it is applied after IsBaseActivityPredicate, because any other
 * object would throw ClassCastException.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Function;

public final class CastToBaseActivityFunction implements Function<Object, BaseActivity> {
    public static final CastToBaseActivityFunction INSTANCE = new CastToBaseActivityFunction();

    private CastToBaseActivityFunction() {
    }

    @Override
    public final BaseActivity apply(Object obj) {
        return (BaseActivity) obj;
    }
}

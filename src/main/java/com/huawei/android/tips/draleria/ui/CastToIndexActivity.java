/*
 * Shared stateless cast from BaseActivity to DraleRiaIndexActivity; any other activity type throws
 * ClassCastException, and IsIndexActivityPredicate can check the type first.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Function;

public final class CastToIndexActivity implements Function<BaseActivity, DraleRiaIndexActivity> {
    public static final CastToIndexActivity INSTANCE = new CastToIndexActivity();

    private CastToIndexActivity() {
    }

    @Override
    public final DraleRiaIndexActivity apply(BaseActivity baseActivity) {
        return (DraleRiaIndexActivity) baseActivity;
    }
}

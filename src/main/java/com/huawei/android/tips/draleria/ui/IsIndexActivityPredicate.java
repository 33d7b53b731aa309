package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Predicate;

/**
 * True only for DraleRiaIndexActivity instances, and null gives false. CastToIndexActivity throws for
 * anything this rejects.
 */
public final class IsIndexActivityPredicate implements Predicate<BaseActivity> {
    public static final IsIndexActivityPredicate INSTANCE = new IsIndexActivityPredicate();

    private IsIndexActivityPredicate() {
    }

    @Override
    public final boolean test(BaseActivity baseActivity) {
        return baseActivity instanceof DraleRiaIndexActivity;
    }
}

/*
 * Tests whether an object is a BaseActivity, giving false for null; it is paired with
 * CastToBaseActivityFunction before casting.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.common.ui.BaseActivity;

import java.util.function.Predicate;

public final class IsBaseActivityPredicate implements Predicate<Object> {
    public static final IsBaseActivityPredicate INSTANCE = new IsBaseActivityPredicate();

    private IsBaseActivityPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        return obj instanceof BaseActivity;
    }
}

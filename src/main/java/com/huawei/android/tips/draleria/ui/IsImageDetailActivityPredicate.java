package com.huawei.android.tips.draleria.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Predicate;

/**
 * Same test as IsDetailActivityPredicate: true only for DraleRiaDetailActivity, and false for null.
 */
public final class IsImageDetailActivityPredicate implements Predicate<FragmentActivity> {
    public static final IsImageDetailActivityPredicate INSTANCE = new IsImageDetailActivityPredicate();

    private IsImageDetailActivityPredicate() {
    }

    @Override
    public final boolean test(FragmentActivity activity) {
        return activity instanceof DraleRiaDetailActivity;
    }
}

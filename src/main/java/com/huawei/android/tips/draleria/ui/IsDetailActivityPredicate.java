package com.huawei.android.tips.draleria.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Predicate;

/**
 * True only for DraleRiaDetailActivity instances; a null activity yields false rather than throwing.
 */
public final class IsDetailActivityPredicate implements Predicate<FragmentActivity> {
    public static final IsDetailActivityPredicate INSTANCE = new IsDetailActivityPredicate();

    private IsDetailActivityPredicate() {
    }

    @Override
    public final boolean test(FragmentActivity fragmentActivity) {
        return fragmentActivity instanceof DraleRiaDetailActivity;
    }
}

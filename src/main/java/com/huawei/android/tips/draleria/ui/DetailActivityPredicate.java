/*
 * Tests whether a FragmentActivity is a DraleRiaDetailActivity, through one shared stateless
 * instance. A null argument gives false, because instanceof is false for null, so this can guard a
 * later cast.
 */
package com.huawei.android.tips.draleria.ui;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Predicate;

/**
 * 判断Activity是否为HiCarDetailActivity
 */
public final class DetailActivityPredicate implements Predicate<FragmentActivity> {
    public static final DetailActivityPredicate INSTANCE = new DetailActivityPredicate();

    private DetailActivityPredicate() {
    }

    @Override
    public boolean test(FragmentActivity fragmentActivity) {
        return fragmentActivity instanceof DraleRiaDetailActivity;
    }
}

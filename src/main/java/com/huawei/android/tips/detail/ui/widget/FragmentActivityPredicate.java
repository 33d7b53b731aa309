/*
 * Stateless singleton predicate that accepts a Context only when it is a FragmentActivity; a null
 * context fails, because instanceof is false for null.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.function.Predicate;

/**
 * 碎片活动断言
 *
 */
public final class FragmentActivityPredicate implements Predicate<Context> {
    public static final FragmentActivityPredicate INSTANCE = new FragmentActivityPredicate();

    private FragmentActivityPredicate() {
    }

    @Override
    public boolean test(Context context) {
        return context instanceof FragmentActivity;
    }
}

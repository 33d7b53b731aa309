/*
 * One shared Predicate that lets Optional.filter stop a chain on an empty ViewGroup.
 */
package com.huawei.android.tips.search.ui;

import android.view.ViewGroup;

import java.util.function.Predicate;

/**
 * test whether {@link ViewGroup} has child views.
 */
public final class HasChildViews implements Predicate<ViewGroup> {
    public static final HasChildViews INSTANCE = new HasChildViews();

    private HasChildViews() {
    }

    @Override
    public boolean test(ViewGroup viewGroup) {
        // A group with zero children fails, so later getChildAt(0) steps are not reached.
        return viewGroup.getChildCount() > 0;
    }
}

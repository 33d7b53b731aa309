/*
 * Stateless singleton Predicate that accepts only Switch views. SettingsActivity uses it to filter
 * the clicked view. A null argument yields false, and a non-View argument throws
 * ClassCastException.
 */
package com.huawei.android.tips.me.ui;

import android.view.View;
import android.widget.Switch;

import java.util.function.Predicate;

public final class SwitchPredicate implements Predicate {
    public static final SwitchPredicate INSTANCE = new SwitchPredicate();
    @Override
    public final boolean test(Object obj) {
        View view = (View) obj;
        int defaultValue = SettingsActivity.DEFAULT_VALUE;
        return view instanceof Switch;
    }

    private SwitchPredicate() {}
}

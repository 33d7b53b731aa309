/*
 * True only while the fragment's lifecycle is RESUMED; since RESUMED is the highest
 * Lifecycle.State, equality matches isAtLeast(RESUMED), and started or paused fragments fail.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.util.function.Predicate;

public final class ResumedFragmentPredicate implements Predicate<Fragment> {
    public static final ResumedFragmentPredicate INSTANCE = new ResumedFragmentPredicate();

    private ResumedFragmentPredicate() {
    }

    @Override
    public boolean test(Fragment fragment) {
        return fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }
}

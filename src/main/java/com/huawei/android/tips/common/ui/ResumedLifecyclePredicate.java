/*
 * Passes a fragment only when its lifecycle state equals RESUMED, so created and started fragments
 * are excluded; a null fragment throws NullPointerException.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import java.util.function.Predicate;

public final class ResumedLifecyclePredicate implements Predicate<Fragment> {
    public static final ResumedLifecyclePredicate INSTANCE = new ResumedLifecyclePredicate();

    private ResumedLifecyclePredicate() {}

    @Override
    public boolean test(Fragment fragment) {
        return fragment.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED;
    }
}

/*
 * Keeps only fragments that are BaseFragment instances; being an instanceof test it returns false
 * for null rather than throwing, using the stateless INSTANCE.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class BaseFragmentTypePredicate2 implements Predicate<Fragment> {
    public static final BaseFragmentTypePredicate2 INSTANCE = new BaseFragmentTypePredicate2();

    private BaseFragmentTypePredicate2() {
    }

    @Override
    public boolean test(Fragment frag) {
        return frag instanceof BaseFragment;
    }
}

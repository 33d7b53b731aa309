/*
 * Accepts a Fragment only when it is a BaseFragment, whatever its type argument; null fails the
 * instanceof test, so null entries are filtered out.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class BaseFragmentInstancePredicate2 implements Predicate<Fragment> {
    public static final BaseFragmentInstancePredicate2 INSTANCE = new BaseFragmentInstancePredicate2();

    private BaseFragmentInstancePredicate2() {
    }

    @Override
    public boolean test(Fragment frag) {
        return frag instanceof BaseFragment;
    }
}

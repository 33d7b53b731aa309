/*
 * Accepts a fragment only when it is a CardDetailFragment; a null fragment fails the instanceof
 * check and is rejected rather than throwing.
 */
package com.huawei.android.tips.detail.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

/**
 * 选择 CardDetailFragment
 *
 */
public final class CardDetailFragmentFilter implements Predicate<Fragment> {
    public static final CardDetailFragmentFilter INSTANCE = new CardDetailFragmentFilter();

    private CardDetailFragmentFilter() {}

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof CardDetailFragment;
    }
}

/*
 * Stateless singleton function that returns its argument cast to CardDetailFragment.
 */
package com.huawei.android.tips.detail.ui;

import androidx.fragment.app.Fragment;

import java.util.function.Function;

/**
 * Casts a parent fragment, already checked by CardDetailFragmentFilter, to CardDetailFragment.
 */
public final class CardDetailFragmentCaster implements Function<Fragment, CardDetailFragment> {
    public static final CardDetailFragmentCaster INSTANCE = new CardDetailFragmentCaster();

    private CardDetailFragmentCaster() {
    }

    @Override
    public CardDetailFragment apply(Fragment fragment) {
        // Any other fragment type throws ClassCastException; null passes through as null.
        return (CardDetailFragment) fragment;
    }
}

package com.huawei.android.tips.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * While a domain page loads subjects and has none to show yet, its loading view is shown; the
 * first subjects or the no-network view replace it.
 */
final class RecommendRefreshObserver implements Observer<Boolean> {
    private final RecommendListFragment fragment;

    RecommendRefreshObserver(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean loading) {
        if (Boolean.TRUE.equals(loading) && fragment.adapter != null) {
            fragment.showLoadingIfEmpty();
        }
    }
}

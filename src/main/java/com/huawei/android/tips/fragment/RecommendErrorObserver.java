package com.huawei.android.tips.fragment;

import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

/**
 * When the server has no more subjects for a domain page, its list stops asking for more and its
 * load-more footer goes away.
 */
final class RecommendErrorObserver implements Observer<Boolean> {
    private final RecommendListFragment fragment;

    RecommendErrorObserver(RecommendListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(@Nullable Boolean noMoreData) {
        if (Boolean.TRUE.equals(noMoreData) && fragment.adapter != null) {
            fragment.adapter.markReachedEnd();
        }
    }
}

/*
 * Handles clicks on the empty page: a click on a FAILURE page starts a 400 ms animator running 0
 * to 100, whose every frame goes to the fragment's onProgressAnimation, and then reloads; other
 * page types are ignored.
 */
package com.huawei.android.tips.detail.ui;

import android.animation.ValueAnimator;

import com.huawei.android.tips.common.widget.EmptyPageView;

public final class FailureRetryListener implements EmptyPageView.OnPageClickListener {
    public final CardDetailFragment fragment;

    public FailureRetryListener(CardDetailFragment cardDetailFragment) {
        this.fragment = cardDetailFragment;
    }

    @Override // com.huawei.android.tips.common.widget.EmptyPageView.OnPageClickListener
    public final void onPageClick(EmptyPageView view, EmptyPageView.EmptyPageType pageType) {
        // Retry loading on the failure page, with a short 0..100 progress animation
        if (pageType == EmptyPageView.EmptyPageType.FAILURE) {
            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(400L);
            animator.setIntValues(0, 100);
            animator.addUpdateListener(animation -> this.fragment.onProgressAnimation(animation));
            animator.start();
            // Loading begins right after start() returns, so it runs alongside the animation
            // instead of waiting for it to end.
            this.fragment.loadData();
        }
    }
}

/*
 * Attached by OpenCommentFragment.show to its entry slide. It sends onShow to the fragment's
 * hideListener when the slide starts and onHide when it ends. It then posts a requestLayout of the
 * slide bar to the main looper.
 */
package com.huawei.android.tips.fragment;

import android.animation.Animator;

import com.huawei.android.tips.utils.AnimUtils;

import java.util.Optional;

final class ShowAnimatorListener extends AnimUtils.AnimatorEndAdapter {
    final OpenCommentFragment fragment;

    ShowAnimatorListener(OpenCommentFragment openCommentFragment) {
        this.fragment = openCommentFragment;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        Optional.ofNullable(fragment.hideListener).ifPresent(PopupDialogFragment.PopupListener::onShow);
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        Optional.ofNullable(fragment.hideListener).ifPresent(PopupDialogFragment.PopupListener::onHide);
        fragment.mainHandler.post(() -> fragment.slideBar.requestLayout());
    }
}

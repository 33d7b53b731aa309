/*
 * Wraps an optional caller listener for a view animation. Each callback is passed on when a
 * listener exists, and the end callback also sets the view to GONE.
 */
package com.huawei.android.tips.detail.anim;

import android.view.View;
import android.view.animation.Animation;

import java.util.Optional;

/**
 * Forwards the fade-out callbacks to the given listener (may be null) and hides the view at the end.
 */
final class ViewHideAnimListener implements Animation.AnimationListener {
    private final DefaultAnimListener listener;

    private final View view;

    ViewHideAnimListener(DefaultAnimListener listener, View view) {
        this.listener = listener;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        Optional.ofNullable(listener).ifPresent(l -> l.onAnimationStart(animation));
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden before the wrapped end callback runs, so that callback already sees the view as
        // GONE.
        view.setVisibility(View.GONE);
        Optional.ofNullable(listener).ifPresent(l -> l.onAnimationEnd(animation));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        Optional.ofNullable(listener).ifPresent(l -> l.onAnimationRepeat(animation));
    }
}

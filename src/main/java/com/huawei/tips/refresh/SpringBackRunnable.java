/*
 * Drives a decaying fling on an RsLayout: every 10 ms on RsUtils.handler the velocity shrinks, and
 * the distance covered since the last applied step is added to a running offset passed to
 * moveOffset. It stops when a step would move under one unit, when the layout's animationRunnable
 * is no longer this object, or when its state is finishing; it may then hand off to animateOffset.
 */
package com.huawei.tips.refresh;

import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.state.RsState;

// 回弹动画
class SpringBackRunnable implements Runnable {
    @NonNull
    final RsLayout layout;
    int targetOffset;
    float velocity;
    int decayStep = 0;
    float offset = 0;
    long lastTimeMillis;

    /**
     * Zero or negative velocity selects PULL_UP_TO_LOAD; the first run comes 10 ms after
     * construction.
     */
    SpringBackRunnable(@NonNull RsLayout smartLayout, float velocity, int finalOffset) {
        layout = smartLayout;
        this.velocity = velocity;
        targetOffset = finalOffset;
        lastTimeMillis = AnimationUtils.currentAnimationTimeMillis();
        RsUtils.handler.postDelayed(this, 10);
        if (velocity > 0) {
            smartLayout.stateHandler.setState(RsState.PULL_DOWN_TO_REFRESH);
        } else {
            smartLayout.stateHandler.setState(RsState.PULL_UP_TO_LOAD);
        }
    }

    @Override
    public void run() {
        if (layout.animationRunnable == this && !(layout.currentState).isFinishing()) {
            if (Math.abs(layout.currentOffset) >= Math.abs(targetOffset)) {
                if (targetOffset != 0) {
                    // Past the target the decay compounds, since the exponent grows with
                    // decayStep: with a non-zero target the factors are 0.45^2 ≈ 0.20, then 0.45^4
                    // ≈ 0.04.
                    velocity *= Math.pow(.45f, (++decayStep * 2));
                } else {
                    velocity *= Math.pow(.85f, (++decayStep * 2));
                }
            } else {
                velocity *= Math.pow(.95f, (++decayStep * 2));
            }
            long now = AnimationUtils.currentAnimationTimeMillis();
            float t = 1f * (now - lastTimeMillis) / 1000f;
            // Velocity is per second, so 2000 over 10 ms gives 20; time keeps building until a
            // step of at least one unit is applied.
            float distance = this.velocity * t;
            if (Math.abs(distance) >= 1) {
                lastTimeMillis = now;
                offset += distance;
                layout.moveOffset(offset);
                RsUtils.handler.postDelayed(this, 10);
            } else {
                if (layout.dragState.isDragging() && layout.dragState.isHeader()) {
                    layout.stateHandler.setState(RsState.PULL_DOWN_CANCELED);
                } else if (layout.dragState.isDragging() && layout.dragState.isFooter()) {
                    layout.stateHandler.setState(RsState.PULL_UP_CANCELED);
                }
                layout.animationRunnable = null;
                if (Math.abs(layout.currentOffset) >= Math.abs(targetOffset)) {
                    // The gap converted by RsUtils.px2dp is clamped to 30..100 and then multiplied
                    // by 10, so a gap of 60 gives 600 and anything under 30 gives 300.
                    int duration = Math.max((int) RsUtils.px2dp(Math.abs(layout.currentOffset - targetOffset)), 30);
                    duration = Math.min(duration, 100) * 10;
                    layout.animateOffset(targetOffset, 0, layout.interpolator, duration);
                }
            }
        }
    }
}

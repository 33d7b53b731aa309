/*
 * Schedules a VideoDetailFragment scroll-view update 350 ms after a MultiScrollView is handed in,
 * posted to that view's message queue.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.ui.widget.MultiScrollView;

import java.util.function.Consumer;

public final class DelayedScrollConsumer implements Consumer<MultiScrollView> {
    public final VideoDetailFragment fragment;

    public DelayedScrollConsumer(VideoDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(MultiScrollView multiScrollView) {
        // postDelayed returns at once; the lambda captures this exact view, so the later update
        // applies to it.
        multiScrollView.postDelayed(() -> this.fragment.updateScrollView(multiScrollView), 350L);
    }
}

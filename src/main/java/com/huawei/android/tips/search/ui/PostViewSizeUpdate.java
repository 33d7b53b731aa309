/*
 * Posts one app bar update for the given window size to the fragment, through the view's message
 * queue, so it runs later and not during the current call.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import java.util.function.Consumer;

/**
 * Consumer to call {@link View#post(Runnable)}.
 */
public final class PostViewSizeUpdate implements Consumer<View> {
    public final BaseSearchFragment target;
    public final int height;
    public final int width;

    public PostViewSizeUpdate(BaseSearchFragment target, int height, int width) {
        this.target = target;
        this.height = height;
        this.width = width;
    }

    @Override
    public void accept(View view) {
        // Height and width are captured at construction, so the posted update uses the size seen
        // when it was posted.
        view.post(() -> target.updateAppBarExpanded(height, width));
    }
}

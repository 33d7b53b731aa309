/*
 * Passes the fixed animation progress captured at construction to the onAnimatorProgress callback
 * of an OnOpenSearchListener given to accept.
 */
package com.huawei.android.tips.common.widget.toolbar;

import com.huawei.android.tips.common.widget.OnOpenSearchListener;

import java.util.function.Consumer;

public final class ProgressConsumer implements Consumer {
    public final float progress;

    public ProgressConsumer(float progress) {
        this.progress = progress;
    }

    @Override
    public final void accept(Object object) {
        OnOpenSearchListener listener = (OnOpenSearchListener) object;
        listener.onAnimatorProgress(progress);
    }
}

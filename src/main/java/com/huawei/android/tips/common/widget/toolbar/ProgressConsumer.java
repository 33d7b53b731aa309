package com.huawei.android.tips.common.widget.toolbar;

import com.huawei.android.tips.common.widget.OnOpenSearchListener;

import java.util.function.Consumer;

/**
 * Passes a fixed animation progress value to an OnOpenSearchListener, so each progress update
 * needs a new instance.
 */
public final class ProgressConsumer implements Consumer {
    public final float progress;

    public ProgressConsumer(float progress) {
        this.progress = progress;
    }

    @Override
    public final void accept(Object object) {
        float currentProgress = progress;
        OnOpenSearchListener listener = (OnOpenSearchListener) object;
        int flag = BaseSearchToolbar.DEFAULT_FLAG;
        listener.onAnimatorProgress(currentProgress);
    }
}

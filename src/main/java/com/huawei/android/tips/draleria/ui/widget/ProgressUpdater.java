package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

/**
 * Position and duration are captured at construction, not read when accept runs.
 */
public final class ProgressUpdater implements Consumer {
    public final int position;

    public final int duration;

    @Override
    public final void accept(Object necessary) {
        final int position = this.position;
        final int duration = this.duration;
        ((PlayerUi) necessary).updateProgress(position, duration);
    }

    public ProgressUpdater(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }
}

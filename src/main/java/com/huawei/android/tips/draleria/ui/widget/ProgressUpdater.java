/*
 * Consumer that carries a position and a duration captured at construction and passes both
 * unchanged to a PlayerUi's updateProgress on each accept.
 */
package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

public final class ProgressUpdater implements Consumer {
    public final int position;

    public final int duration;

    @Override
    public final void accept(Object playerUi) {
        ((PlayerUi) playerUi).updateProgress(this.position, this.duration);
    }

    public ProgressUpdater(int position, int duration) {
        this.position = position;
        this.duration = duration;
    }
}

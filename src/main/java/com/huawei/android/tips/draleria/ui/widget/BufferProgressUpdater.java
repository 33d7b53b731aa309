/*
 * Consumer that passes one fixed buffer progress to a PlayerUi's updateBufferProgress; the raw
 * argument is cast, so any other object type throws ClassCastException.
 */
package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

public final class BufferProgressUpdater implements Consumer {
    public final int bufferProgress;

    @Override
    public final void accept(Object playerUi) {
        ((PlayerUi) playerUi).updateBufferProgress(this.bufferProgress);
    }

    public BufferProgressUpdater(int bufferProgress) {
        this.bufferProgress = bufferProgress;
    }
}

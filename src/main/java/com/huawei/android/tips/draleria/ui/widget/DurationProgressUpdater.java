/*
 * Consumer that resets a PlayerUi's progress to position 0, reading the total from the
 * MediaPlayer's getDuration when accept runs, not at construction.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.media.MediaPlayer;

import java.util.function.Consumer;

public final class DurationProgressUpdater implements Consumer {
    public final MediaPlayer mediaPlayer;

    @Override
    public final void accept(Object playerUi) {
        ((PlayerUi) playerUi).updateProgress(0, this.mediaPlayer.getDuration());
    }

    public DurationProgressUpdater(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}

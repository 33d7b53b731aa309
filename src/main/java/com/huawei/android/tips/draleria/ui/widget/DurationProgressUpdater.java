package com.huawei.android.tips.draleria.ui.widget;

import android.media.MediaPlayer;

import java.util.function.Consumer;

public final class DurationProgressUpdater implements Consumer {
    public final MediaPlayer mediaPlayer;

    @Override
    public final void accept(Object obj) {
        // Duration is read when accept runs, and the position starts at 0.
        final MediaPlayer mediaPlayer = this.mediaPlayer;
        ((PlayerUi) obj).updateProgress(0, mediaPlayer.getDuration());
    }

    public DurationProgressUpdater(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
}

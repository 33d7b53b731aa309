/*
 * Consumer that tells a PlayerUi, through onVideoPause, that the stored video view has paused; the
 * argument must be a PlayerUi.
 */
package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

public final class VideoPauseNotifier implements Consumer {
    public final CommonVideoView videoView;

    @Override
    public final void accept(Object playerUi) {
        ((PlayerUi) playerUi).onVideoPause(this.videoView);
    }

    public VideoPauseNotifier(CommonVideoView videoView) {
        this.videoView = videoView;
    }
}

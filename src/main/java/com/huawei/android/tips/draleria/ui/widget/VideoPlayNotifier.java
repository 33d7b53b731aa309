/*
 * Calls onVideoPlay on each PlayerUi passed in with the CommonVideoView captured at construction,
 * so one view is reported to every listener.
 */
package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

/**
 * 视频播放状态回调通知的Consumer
 */
public final class VideoPlayNotifier implements Consumer<PlayerUi> {
    public final CommonVideoView view;

    public VideoPlayNotifier(CommonVideoView view) {
        this.view = view;
    }

    @Override
    public void accept(PlayerUi playerUi) {
        playerUi.onVideoPlay(view);
    }
}

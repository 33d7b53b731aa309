/*
 * Handler callback that hands every message to the video view's handleProgressMessage and returns
 * false, so the Handler's own handleMessage still runs afterwards.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.os.Handler;
import android.os.Message;

public final class VideoMessageHandler implements Handler.Callback {
    public final CommonVideoView videoView;

    @Override
    public final boolean handleMessage(Message message) {
        videoView.handleProgressMessage(message);
        return false;
    }

    public VideoMessageHandler(CommonVideoView videoView) {
        this.videoView = videoView;
    }
}

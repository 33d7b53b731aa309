package com.huawei.android.tips.draleria.ui.widget;

import android.os.Handler;
import android.os.Message;

public final class ControlBarHideHandler implements Handler.Callback {
    public final DraleRiaPlayerUi playerUi;

    @Override
    public final boolean handleMessage(Message message) {
        final DraleRiaPlayerUi playerUi = this.playerUi;
        // Only messages whose what is 4 hide the bar (8 is View.GONE); returning false passes
        // every message on to the Handler.
        if (message.what == 4) {
            playerUi.setControlBarVisibility(8);
        }
        return false;
    }

    public ControlBarHideHandler(DraleRiaPlayerUi videoUi) {
        playerUi = videoUi;
    }
}

package com.huawei.android.tips.draleria.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

public final class ControlBarHideHandler implements Handler.Callback {
    public final DraleRiaPlayerUi playerUi;

    @Override
    public final boolean handleMessage(Message message) {
        // Only messages whose what is 4 hide the bar; returning false passes every message on to
        // the Handler.
        if (message.what == 4) {
            playerUi.setControlBarVisibility(View.GONE);
        }
        return false;
    }

    public ControlBarHideHandler(DraleRiaPlayerUi playerUi) {
        this.playerUi = playerUi;
    }
}

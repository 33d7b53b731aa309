/*
 * Unregisters the activity's display listener whenever it is handed a display manager.
 */
package com.huawei.android.tips;

import android.hardware.display.DisplayManager;

import java.util.function.Consumer;

/**
 * Unregisters the activity's display listener from the display manager.
 */
final class DisplayStateConsumer implements Consumer<DisplayManager> {
    final BaseWindowStateUpdateActivity activity;

    DisplayStateConsumer(BaseWindowStateUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void accept(DisplayManager displayManager) {
        // The manager argument is ignored; the activity unregisters its listener through its own
        // reference.
        activity.unregisterDisplayListener();
    }
}

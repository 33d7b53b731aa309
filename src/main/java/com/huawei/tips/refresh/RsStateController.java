package com.huawei.tips.refresh;

import androidx.annotation.NonNull;

import com.huawei.tips.refresh.state.RsState;

/**
 * Changes the state of one layout and tells its listeners.
 */
public class RsStateController {
    @NonNull
    private final RsLayout layout;

    RsStateController(@NonNull RsLayout layout) {
        this.layout = layout;
    }

    public void setState(@NonNull RsState state) {
        layout.notifyStateChanged(state);
    }

    @NonNull
    public RsState getState() {
        return layout.currentState;
    }
}

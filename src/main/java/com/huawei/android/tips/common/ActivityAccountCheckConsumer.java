/*
 * Ignores its argument and, when a legal provider is available, hands it to
 * ResetLegalStatusConsumer; ForegroundTracker runs this when the app returns to the foreground.
 */
package com.huawei.android.tips.common;

import app.util.CommonUtils;

import java.util.function.Consumer;

public final class ActivityAccountCheckConsumer implements Consumer {
    public static final ActivityAccountCheckConsumer INSTANCE = new ActivityAccountCheckConsumer();

    private ActivityAccountCheckConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        CommonUtils.getLegalProvider().ifPresent(ResetLegalStatusConsumer.INSTANCE);
    }
}

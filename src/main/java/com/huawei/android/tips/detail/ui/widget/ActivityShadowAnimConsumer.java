/*
 * Stateless Consumer singleton that calls shadowAnim from 0 to 1, with the flag set to true, on
 * the BaseDialogWindowActivity it receives; any other type throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.ui.BaseDialogWindowActivity;

import java.util.function.Consumer;

public final class ActivityShadowAnimConsumer implements Consumer {
    public static final ActivityShadowAnimConsumer INSTANCE = new ActivityShadowAnimConsumer();

    private ActivityShadowAnimConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((BaseDialogWindowActivity) obj).shadowAnim(0.0f, 1.0f, true);
    }
}

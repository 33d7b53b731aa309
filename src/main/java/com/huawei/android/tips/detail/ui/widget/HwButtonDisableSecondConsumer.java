/*
 * Consumer singleton that turns off the HwButton passed to it with setEnabled(false); an argument
 * of another type throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HwButtonDisableSecondConsumer implements Consumer {
    public static final HwButtonDisableSecondConsumer INSTANCE = new HwButtonDisableSecondConsumer();

    private HwButtonDisableSecondConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((HwButton) obj).setEnabled(false);
    }
}

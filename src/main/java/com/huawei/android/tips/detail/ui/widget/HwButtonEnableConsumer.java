/*
 * Consumer singleton that enables the HwButton passed to it by calling setEnabled(true); any other
 * argument type throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HwButtonEnableConsumer implements Consumer {
    public static final HwButtonEnableConsumer INSTANCE = new HwButtonEnableConsumer();

    private HwButtonEnableConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((HwButton) obj).setEnabled(true);
    }
}

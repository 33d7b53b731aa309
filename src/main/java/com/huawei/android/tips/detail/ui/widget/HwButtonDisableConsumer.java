/*
 * Consumer singleton that disables the HwButton it receives by calling setEnabled(false); any
 * other argument type throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HwButtonDisableConsumer implements Consumer {
    public static final HwButtonDisableConsumer INSTANCE = new HwButtonDisableConsumer();

    private HwButtonDisableConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((HwButton) obj).setEnabled(false);
    }
}

/*
 * Consumer singleton that enables whatever HwButton it receives with setEnabled(true); a
 * non-HwButton argument throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HwButtonEnableAltConsumer implements Consumer {
    public static final HwButtonEnableAltConsumer INSTANCE = new HwButtonEnableAltConsumer();

    private HwButtonEnableAltConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((HwButton) obj).setEnabled(true);
    }
}

/*
 * Consumer singleton that disables whatever HwButton it receives with setEnabled(false); a
 * non-HwButton argument throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.function.Consumer;

public final class HwButtonDisableAltConsumer implements Consumer {
    public static final HwButtonDisableAltConsumer INSTANCE = new HwButtonDisableAltConsumer();

    private HwButtonDisableAltConsumer() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((HwButton) obj).setEnabled(false);
    }
}

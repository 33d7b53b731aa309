/*
 * Captures a show flag and passes it to setDialogShow on the MobileTipsModule it receives; any
 * other argument type fails the cast.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.jsbridge.module.MobileTipsModule;

import java.util.function.Consumer;

public final class SetDialogShow implements Consumer {
    public final boolean show;

    public SetDialogShow(boolean show) {
        this.show = show;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((MobileTipsModule) obj).setDialogShow(this.show);
    }
}

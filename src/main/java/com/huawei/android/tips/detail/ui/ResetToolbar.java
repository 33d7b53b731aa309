/*
 * Puts a MenuToolbar back to its plain state by hiding the right icon and the badge container,
 * then setting the same fixed title id that ResetToolbarTitle uses.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Consumer;

public final class ResetToolbar implements Consumer {
    public static final ResetToolbar INSTANCE = new ResetToolbar();

    private ResetToolbar() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        MenuToolbar menuToolbar = (MenuToolbar) obj;
        menuToolbar.setRightIconVisible(false);
        menuToolbar.setBadgeContainerVisible(false);
        menuToolbar.setTitle(2131820579);
    }
}

/*
 * Holds a title string and sets it on the MenuToolbar it is applied to, the string counterpart of
 * ResetToolbarTitle's fixed id.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Consumer;

public final class SetToolbarTitle implements Consumer {
    public final String title;

    public SetToolbarTitle(String title) {
        this.title = title;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((MenuToolbar) obj).setTitle(this.title);
    }
}

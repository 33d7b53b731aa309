/*
 * Stateless shared consumer that only sets a MenuToolbar's title to the fixed id ResetToolbar
 * uses, leaving icon and badge visibility untouched.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.widget.toolbar.MenuToolbar;

import java.util.function.Consumer;

public final class ResetToolbarTitle implements Consumer {
    public static final ResetToolbarTitle INSTANCE = new ResetToolbarTitle();

    private ResetToolbarTitle() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((MenuToolbar) obj).setTitle(2131820579);
    }
}

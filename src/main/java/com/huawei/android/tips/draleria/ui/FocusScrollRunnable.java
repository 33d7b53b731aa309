/*
 * Gives a view focus if it lacks it and draws the focused outline on it, with the outline size
 * read in pixels from a dimension resource.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.draleria.display.DraleRiaThemeUtils;

public final class FocusScrollRunnable implements Runnable {
    public final View view;

    public FocusScrollRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // hasFocus is also true when a descendant holds focus, so in that case neither the focus
        // request nor the outline is repeated.
        if (!this.view.hasFocus()) {
            this.view.requestFocus();
            DraleRiaThemeUtils.applyFocusedOutline(this.view, this.view,
                    AppContext.getApplication().getResources().getDimensionPixelSize(2131099954), false);
        }
    }
}

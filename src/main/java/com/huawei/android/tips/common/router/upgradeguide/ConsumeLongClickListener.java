package com.huawei.android.tips.common.router.upgradeguide;

import android.view.View;

/**
 * Takes long presses without doing anything, so the upgrade guide page shows no text selection
 * or context menu.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    private ConsumeLongClickListener() {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}

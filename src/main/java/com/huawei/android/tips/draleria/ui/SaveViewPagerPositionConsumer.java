/*
 * Stores a TipsDetailViewPager's current page index in a saved-state Bundle under
 * "str_recover_pos", from which the position can be read back on restore.
 */
package com.huawei.android.tips.draleria.ui;

import android.os.Bundle;

import com.huawei.android.tips.draleria.ui.widget.TipsDetailViewPager;

import java.util.function.Consumer;

public final class SaveViewPagerPositionConsumer implements Consumer<TipsDetailViewPager> {
    public final Bundle outState;

    public SaveViewPagerPositionConsumer(Bundle outState) {
        this.outState = outState;
    }

    @Override
    public final void accept(TipsDetailViewPager tipsDetailViewPager) {
        // putInt replaces any value already stored under this key.
        this.outState.putInt("str_recover_pos", tipsDetailViewPager.getCurrentItem());
    }
}

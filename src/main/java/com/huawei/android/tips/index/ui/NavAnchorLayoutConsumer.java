/*
 * Fills the space on the end side of a vertical navigation bar with the given view: it starts at
 * the bar's end and reaches the parent's end, top and bottom. With params cleared by
 * resetConstraints, both sizes stay MATCH_CONSTRAINT, so the view takes all remaining space.
 */
package com.huawei.android.tips.index.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class NavAnchorLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    public final HwBottomNavigationView navView;
    public final View view;

    public NavAnchorLayoutConsumer(HwBottomNavigationView navigationView, View view) {
        this.navView = navigationView;
        this.view = view;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.startToEnd = this.navView.getId();
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        this.view.setLayoutParams(layoutParams);
    }
}

/*
 * Constrains the navigation bar as a column at the parent's start edge, spanning top to bottom and
 * ending at the anchor view's start, then applies the params to the bar. In layoutBottomNav's
 * vertical branch the params arrive cleared by resetConstraints, so the height left at
 * MATCH_CONSTRAINT makes the bar fill the parent's height.
 */
package com.huawei.android.tips.index.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class AnchorBottomLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    public final View anchorView;
    public final HwBottomNavigationView navView;

    public AnchorBottomLayoutConsumer(View anchorView, HwBottomNavigationView navigationView) {
        this.anchorView = anchorView;
        this.navView = navigationView;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.endToStart = this.anchorView.getId();
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        // The bar's width follows its content.
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        this.navView.setLayoutParams(layoutParams);
    }
}

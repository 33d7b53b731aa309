/*
 * Constrains the navigation bar below the anchor view, spanning the parent's width from start to
 * end and reaching down to its bottom, then applies the params to the bar. In layoutBottomNav's
 * horizontal branch the params arrive cleared by resetConstraints, so only the height is set here;
 * the width stays MATCH_CONSTRAINT and fills the parent.
 */
package com.huawei.android.tips.index.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class AnchorTopLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    public final View anchorView;
    public final HwBottomNavigationView navView;

    public AnchorTopLayoutConsumer(View anchorView, HwBottomNavigationView navigationView) {
        this.anchorView = anchorView;
        this.navView = navigationView;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToBottom = this.anchorView.getId();
        // The bar's height follows its content.
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        this.navView.setLayoutParams(layoutParams);
    }
}

/*
 * Places the bubble in the horizontal layout: between the parent's edges and between the parent's
 * top and the navigation bar's top, sized to its content, then applies the params. layoutBottomNav
 * passes it params already cleared by resetConstraints, and positionBubble may later replace the
 * start constraint and margins.
 */
package com.huawei.android.tips.index.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import java.util.function.Consumer;

/**
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class BubbleLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    public final HwBottomNavigationView navView;
    public final HwBubbleLayout bubbleLayout;

    public BubbleLayoutConsumer(HwBottomNavigationView navigationView, HwBubbleLayout bubbleLayout) {
        this.navView = navigationView;
        this.bubbleLayout = bubbleLayout;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        layoutParams.bottomToTop = this.navView.getId();
        layoutParams.verticalBias = 1.0f;
        // verticalBias 1 keeps the bubble against the bar's top; horizontalBias 0.5 centers it
        // across the parent.
        layoutParams.horizontalBias = 0.5f;
        // Both dimensions follow the content.
        layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        this.bubbleLayout.setLayoutParams(layoutParams);
    }
}

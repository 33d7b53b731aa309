package com.huawei.android.tips.index.ui;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.huawei.uikit.phone.hwbubblelayout.widget.HwBubbleLayout;

import java.util.function.Consumer;

/**
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class BubbleLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    /**
     * Places the bubble against the navigation bar in the bottom-bar layout, sizing it to its
     * content.
     */
    public final HwBottomNavigationView navView;
    public final HwBubbleLayout bubbleLayout;

    public BubbleLayoutConsumer(HwBottomNavigationView navigationView, HwBubbleLayout bubbleLayout) {
        this.navView = navigationView;
        this.bubbleLayout = bubbleLayout;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.startToStart = 0;
        layoutParams.endToEnd = 0;
        layoutParams.topToTop = 0;
        layoutParams.bottomToTop = this.navView.getId();
        layoutParams.verticalBias = 1.0f;
        // 0.5 here, where the side-bar layout uses 0; that layout also sets margins.
        layoutParams.horizontalBias = 0.5f;
        // -2 is WRAP_CONTENT for both dimensions.
        layoutParams.width = -2;
        layoutParams.height = -2;
        this.bubbleLayout.setLayoutParams(layoutParams);
    }
}

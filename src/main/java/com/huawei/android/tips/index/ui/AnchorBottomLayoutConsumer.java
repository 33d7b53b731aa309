package com.huawei.android.tips.index.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class AnchorBottomLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    /**
     * Anchors the navigation bar to the adjacent view in the side-bar layout and applies the
     * params to the bar.
     */
    public final View anchorView;
    public final HwBottomNavigationView navView;

    public AnchorBottomLayoutConsumer(View anchorView, HwBottomNavigationView navigationView) {
        this.anchorView = anchorView;
        this.navView = navigationView;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.endToStart = this.anchorView.getId();
        layoutParams.startToStart = 0;
        layoutParams.bottomToBottom = 0;
        layoutParams.topToTop = 0;
        // -2 is WRAP_CONTENT, so the bar's width follows its content.
        layoutParams.width = -2;
        this.navView.setLayoutParams(layoutParams);
    }
}

package com.huawei.android.tips.index.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;

import java.util.function.Consumer;

/*
 * Consumer for [ConstraintLayout.LayoutParams]
 */
public final class AnchorTopLayoutConsumer implements Consumer<ConstraintLayout.LayoutParams> {
    /**
     * Anchors the navigation bar to the adjacent view and applies the params to the bar.
     */
    public final View anchorView;
    public final HwBottomNavigationView navView;

    public AnchorTopLayoutConsumer(View view, HwBottomNavigationView navigationView) {
        this.anchorView = view;
        this.navView = navigationView;
    }

    @Override
    public void accept(ConstraintLayout.LayoutParams layoutParams) {
        layoutParams.startToStart = 0;
        layoutParams.bottomToBottom = 0;
        layoutParams.endToEnd = 0;
        layoutParams.topToBottom = this.anchorView.getId();
        // -2 is WRAP_CONTENT, so the bar's height follows its content.
        layoutParams.height = -2;
        this.navView.setLayoutParams(layoutParams);
    }
}

package com.huawei.android.tips.common.share;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the share panel's height current for its slide animation; while the panel is hidden it
 * stays moved out below the screen.
 */
final class PanelLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final ShareFragment fragment;

    PanelLayoutListener(ShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        View panel = fragment.panel;
        if (panel == null) {
            return;
        }
        fragment.panelHeight = panel.getMeasuredHeight();
        if (panel.getVisibility() != View.VISIBLE) {
            panel.setTranslationY(fragment.panelHeight);
        }
    }
}

/*
 * Sets a HwSubTabWidget's accessibility importance to IMPORTANT_FOR_ACCESSIBILITY_AUTO as one
 * shared Consumer, used when SearchResultFragment shows its tab row again.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.function.Consumer;

/**
 * Consumer to call {@link HwSubTabWidget#setImportantForAccessibility(int)} with the automatic mode.
 */
public final class ResetAccessibilityImportance implements Consumer<HwSubTabWidget> {
    public static final ResetAccessibilityImportance INSTANCE = new ResetAccessibilityImportance();

    private ResetAccessibilityImportance() {
    }

    @Override
    public void accept(HwSubTabWidget subTabWidget) {
        // AUTO lets the system decide whether the view is important for accessibility.
        subTabWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
    }
}

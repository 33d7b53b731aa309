/*
 * Marks a sub-tab widget and all of its descendants as not important for accessibility, so
 * accessibility services skip the whole tab strip.
 */
package com.huawei.android.tips.search.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.huawei.uikit.phone.hwsubtab.widget.HwSubTabWidget;

import java.util.function.Consumer;

public final class HideFromAccessibilityConsumer implements Consumer<HwSubTabWidget> {

    @NonNull
    public static final HideFromAccessibilityConsumer INSTANCE = new HideFromAccessibilityConsumer();

    private HideFromAccessibilityConsumer() {
    }

    @Override
    public void accept(HwSubTabWidget subTabWidget) {
        // NO_HIDE_DESCENDANTS hides the child tabs as well, not only the widget itself.
        subTabWidget.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

}

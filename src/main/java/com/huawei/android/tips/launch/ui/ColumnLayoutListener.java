/*
 * Recomputes a column layout for PrivacyFragment when a view's size changes. It builds an
 * HwColumnSystem from the new width, height and screen density, then hands it with the view to the
 * fragment's applyColumnLayout.
 */
package com.huawei.android.tips.launch.ui;

import android.content.Context;
import android.view.View;

import com.huawei.android.tips.common.ui.OnLayoutSizeChangeListener;
import com.huawei.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.Optional;
import java.util.function.Consumer;

public final class ColumnLayoutListener implements OnLayoutSizeChangeListener {
    public final PrivacyFragment fragment;

    public ColumnLayoutListener(PrivacyFragment privacyFragment) {
        this.fragment = privacyFragment;
    }

    @Override
    public final void onLayoutSizeChange(View view, int width, int height, int oldWidth, int oldHeight) {
        PrivacyFragment fragment = this.fragment;
        // Null views and unchanged sizes are skipped. For example, 1080x2340 reported again as
        // 1080x2340 does nothing, while a rotation to 2340x1080 rebuilds the layout.
        if (view != null && (width != oldWidth || height != oldHeight)) {
            Context context = fragment.getContext();
            Optional optional;
            // A fragment that has no context yields an empty Optional, which leaves the layout
            // untouched.
            if (context == null) {
                optional = Optional.empty();
            } else {
                HwColumnSystem columnSystem = new HwColumnSystem(context);
                columnSystem.setColumnType(11);
                columnSystem.updateConfigation(context, width, height,
                        context.getResources().getDisplayMetrics().density);
                optional = Optional.of(columnSystem);
            }
            optional.ifPresent((Consumer<HwColumnSystem>) columnSystem -> fragment.applyColumnLayout(view, columnSystem));
        }
    }
}

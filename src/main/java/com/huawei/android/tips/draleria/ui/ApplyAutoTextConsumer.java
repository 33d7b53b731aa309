/*
 * Shared stateless consumer that sets up automatic text sizing on an HwTextView, starting from a
 * 36 dp text size.
 */
package com.huawei.android.tips.draleria.ui;

import android.util.TypedValue;

import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.function.Consumer;

public final class ApplyAutoTextConsumer implements Consumer<HwTextView> {
    public static final ApplyAutoTextConsumer INSTANCE = new ApplyAutoTextConsumer();

    private ApplyAutoTextConsumer() {
    }

    @Override
    public final void accept(HwTextView hwTextView) {
        // The size is set before the auto-text info here, while ApplyTitleTextConsumer makes the
        // same two calls in the opposite order.
        hwTextView.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0F);
        hwTextView.setAutoTextInfo(30, 1, 1);
    }
}

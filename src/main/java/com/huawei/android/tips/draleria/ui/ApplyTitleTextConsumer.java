/*
 * Shared stateless consumer that gives an HwTextView the same auto-size settings as
 * ApplyAutoTextConsumer and then sets its text from a fixed resource.
 */
package com.huawei.android.tips.draleria.ui;

import android.util.TypedValue;

import com.huawei.uikit.hwtextview.widget.HwTextView;

import java.util.function.Consumer;

public final class ApplyTitleTextConsumer implements Consumer<HwTextView> {
    public static final ApplyTitleTextConsumer INSTANCE = new ApplyTitleTextConsumer();

    private ApplyTitleTextConsumer() {
    }

    @Override
    public final void accept(HwTextView hwTextView) {
        hwTextView.setAutoTextInfo(30, 1, 1);
        hwTextView.setAutoTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0F);
        // An int argument to setText is a resource id, so the text comes from the app's resources
        // and not from a literal.
        hwTextView.setText(2131820579);
    }
}

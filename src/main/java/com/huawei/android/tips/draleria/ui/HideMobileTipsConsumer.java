/*
 * Shared stateless consumer that hides the mobile tips view of a DraleRiaPlayerUi; unlike
 * ShowMobileTipsConsumer, it leaves the loading view's visibility as it is.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import com.huawei.android.tips.draleria.ui.widget.DraleRiaPlayerUi;

import java.util.function.Consumer;

public final class HideMobileTipsConsumer implements Consumer<DraleRiaPlayerUi> {
    public static final HideMobileTipsConsumer INSTANCE = new HideMobileTipsConsumer();

    private HideMobileTipsConsumer() {
    }

    @Override
    public final void accept(DraleRiaPlayerUi draleRiaPlayerUi) {
        // The mobile tips view also gives up its layout space.
        draleRiaPlayerUi.setMobileTipsVisibility(View.GONE);
    }
}

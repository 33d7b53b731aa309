/*
 * Shared stateless consumer that switches a DraleRiaPlayerUi from loading to mobile tips: the
 * loading view is removed from layout first, then the tips view is shown.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import com.huawei.android.tips.draleria.ui.widget.DraleRiaPlayerUi;

import java.util.function.Consumer;

public final class ShowMobileTipsConsumer implements Consumer<DraleRiaPlayerUi> {
    public static final ShowMobileTipsConsumer INSTANCE = new ShowMobileTipsConsumer();

    private ShowMobileTipsConsumer() {
    }

    @Override
    public final void accept(DraleRiaPlayerUi draleRiaPlayerUi) {
        draleRiaPlayerUi.setLoadingViewVisibility(View.GONE);
        draleRiaPlayerUi.setMobileTipsVisibility(View.VISIBLE);
    }
}

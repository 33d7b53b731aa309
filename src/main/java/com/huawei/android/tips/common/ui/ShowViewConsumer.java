/*
 * Makes any View it receives visible through the shared stateless INSTANCE, the counterpart of the
 * consumers that set views GONE.
 */
package com.huawei.android.tips.common.ui;

import android.view.View;

import java.util.function.Consumer;

public final class ShowViewConsumer implements Consumer<View> {
    public static final ShowViewConsumer INSTANCE = new ShowViewConsumer();

    private ShowViewConsumer() {
    }

    @Override
    public void accept(View view) {
        // VISIBLE undoes both INVISIBLE and GONE.
        view.setVisibility(View.VISIBLE);
    }
}

package com.huawei.android.tips.common.ui;

import android.view.View;

import java.util.function.Consumer;

public final class HideViewConsumer implements Consumer<View> {
    public static final HideViewConsumer INSTANCE = new HideViewConsumer();

    private HideViewConsumer() {
    }

    @Override
    public void accept(View view) {
        // GONE: the view is hidden and takes no layout space.
        view.setVisibility(View.GONE);
    }
}

package com.huawei.android.tips.common.ui;

import android.view.View;

import java.util.function.Consumer;

public final class ShowViewConsumer implements Consumer<View> {
    public static final ShowViewConsumer INSTANCE = new ShowViewConsumer();

    private ShowViewConsumer() {
    }

    @Override
    public void accept(View tv) {
        // 0 is View.VISIBLE, which undoes both INVISIBLE and GONE.
        tv.setVisibility(0);
    }
}

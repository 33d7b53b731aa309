package com.huawei.android.tips.draleria.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

public final class ShowGroupConsumer implements Consumer<ViewGroup> {
    public static final ShowGroupConsumer INSTANCE = new ShowGroupConsumer();

    private ShowGroupConsumer() {
    }

    @Override
    public final void accept(ViewGroup viewGroup) {
        // The group is shown and takes part in layout again.
        viewGroup.setVisibility(View.VISIBLE);
    }
}

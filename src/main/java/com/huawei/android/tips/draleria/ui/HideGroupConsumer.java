/*
 * Shared stateless consumer that hides any ViewGroup it receives; ShowGroupConsumer undoes this by
 * making the group visible again.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;
import android.view.ViewGroup;

import java.util.function.Consumer;

public final class HideGroupConsumer implements Consumer<ViewGroup> {
    public static final HideGroupConsumer INSTANCE = new HideGroupConsumer();

    private HideGroupConsumer() {
    }

    @Override
    public final void accept(ViewGroup viewGroup) {
        // The group is hidden and takes no layout space.
        viewGroup.setVisibility(View.GONE);
    }
}

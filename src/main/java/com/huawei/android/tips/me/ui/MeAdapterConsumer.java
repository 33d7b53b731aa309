/*
 * Applies a progress flag fixed at construction to the given MeAdapter through setShowProgress, so
 * one instance always applies the same value.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.me.adapter.MeAdapter;

import java.util.function.Consumer;

public final class MeAdapterConsumer implements Consumer {
    public final boolean enabled;

    public MeAdapterConsumer(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public final void accept(Object object) {
        MeAdapter adapter = (MeAdapter) object;
        adapter.setShowProgress(enabled);
    }
}

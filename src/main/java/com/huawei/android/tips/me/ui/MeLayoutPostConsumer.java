package com.huawei.android.tips.me.ui;

import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;

import java.util.function.Consumer;

public final class MeLayoutPostConsumer implements Consumer {
    public final MeFragment fragment;

    public MeLayoutPostConsumer(MeFragment meFragment) {
        fragment = meFragment;
    }

    @Override
    public final void accept(Object object) {
        LinearLayout layout = (AppBarLayout) object;
        // The argument must be an AppBarLayout. matchParentWidth is queued on the view's message queue
        // instead of running inside this call.
        layout.post(() -> MeFragment.matchParentWidth(fragment));
    }
}

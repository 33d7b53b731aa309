/*
 * Shows the given empty-page view as the no-network page; it is made visible before its page type
 * is set, and the shared INSTANCE keeps no state.
 */
package com.huawei.android.tips.detail.ui;

import android.view.View;

import com.huawei.android.tips.common.widget.EmptyPageView;

import java.util.function.Consumer;

/**
 * 展示无网络页
 *
 */
public final class NoNetworkPageShower implements Consumer<EmptyPageView> {
    public static final NoNetworkPageShower INSTANCE = new NoNetworkPageShower();

    private NoNetworkPageShower() {}

    @Override
    public void accept(EmptyPageView emptyPageView) {
        emptyPageView.setVisibility(View.VISIBLE);
        emptyPageView.setPageType(EmptyPageView.EmptyPageType.NO_NETWORK, true);
    }
}

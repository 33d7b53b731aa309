/*
 * A shared, stateless instance makes the given PlayerUi's loading view visible; it changes only
 * that view and hides nothing else.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Consumer;

/**
 * 显示加载页面的Consumer
 */
public final class LoadingViewShower implements Consumer<PlayerUi> {
    public static final LoadingViewShower INSTANCE = new LoadingViewShower();

    private LoadingViewShower() {}

    @Override
    public void accept(PlayerUi playerUi) {
        playerUi.setLoadingViewVisibility(View.VISIBLE);
    }
}

/*
 * Stateless Consumer, shared through the single INSTANCE built in the static block, that sets a
 * PlayerUi's loading view to GONE; the private constructor stops other instances being made.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Consumer;

public final class LoadingViewHider implements Consumer {
    public static final LoadingViewHider INSTANCE;

    /**
     * Hides the loading view.
     */
    @Override
    public final void accept(Object playerUi) {
        ((PlayerUi) playerUi).setLoadingViewVisibility(View.GONE);
    }

    static {
        INSTANCE = new LoadingViewHider();
    }

    private LoadingViewHider() {
    }
}

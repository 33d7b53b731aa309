package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

public final class LoadingViewHider implements Consumer {
    public static final LoadingViewHider INSTANCE;

    /**
     * 8 is View.GONE, so this hides the loading view.
     */
    @Override
    public final void accept(Object obj) {
        ((PlayerUi) obj).setLoadingViewVisibility(8);
    }

    static {
        INSTANCE = new LoadingViewHider();
    }

    private LoadingViewHider() {
    }
}

/*
 * A single shared instance makes the given PlayerUi's error view visible; it holds no state, so
 * that one instance serves every caller.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Consumer;

/**
 * 显示错误页面的Consumer
 */
public final class ErrorViewShower2 implements Consumer<PlayerUi> {
    public static final ErrorViewShower2 INSTANCE = new ErrorViewShower2();

    private ErrorViewShower2() {}

    @Override
    public void accept(PlayerUi playerUi) {
        playerUi.setErrorViewVisibility(View.VISIBLE);
    }
}

/*
 * Stateless Consumer, shared through the single INSTANCE built in the static block, that makes a
 * PlayerUi's error view VISIBLE; the private constructor stops other instances being made.
 */
package com.huawei.android.tips.draleria.ui.widget;

import android.view.View;

import java.util.function.Consumer;

public final class ErrorViewShower implements Consumer {
    public static final ErrorViewShower INSTANCE;

    /**
     * Shows the error view.
     */
    @Override
    public final void accept(Object playerUi) {
        ((PlayerUi) playerUi).setErrorViewVisibility(View.VISIBLE);
    }

    static {
        INSTANCE = new ErrorViewShower();
    }

    private ErrorViewShower() {
    }
}

package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

public final class ErrorViewShower implements Consumer {
    public static final ErrorViewShower INSTANCE;

    /**
     * 0 is View.VISIBLE, so this shows the error view.
     */
    @Override
    public final void accept(Object obj) {
        ((PlayerUi) obj).setErrorViewVisibility(0);
    }

    static {
        INSTANCE = new ErrorViewShower();
    }

    private ErrorViewShower() {
    }
}

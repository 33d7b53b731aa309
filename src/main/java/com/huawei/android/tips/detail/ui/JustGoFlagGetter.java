package com.huawei.android.tips.detail.ui;

import java.util.function.Function;

/**
 * Reads from the card detail page's parameters whether the just-go module is enabled (default true).
 */
public final class JustGoFlagGetter implements Function<CardDetailFragment, Boolean> {
    public static final JustGoFlagGetter INSTANCE = new JustGoFlagGetter();

    private JustGoFlagGetter() {
    }

    @Override
    public Boolean apply(CardDetailFragment fragment) {
        return fragment.getParams().getBooleanParam("isHandleJustGo", true);
    }
}

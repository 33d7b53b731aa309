package com.huawei.android.tips.detail.ui;

import java.util.function.Function;

/**
 * Reads from the card detail page's parameters whether the reference module is enabled (default true).
 */
public final class ReferenceFlagGetter implements Function<CardDetailFragment, Boolean> {
    public static final ReferenceFlagGetter INSTANCE = new ReferenceFlagGetter();

    private ReferenceFlagGetter() {
    }

    @Override
    public Boolean apply(CardDetailFragment fragment) {
        return fragment.getParams().getBooleanParam("isHandleReference", true);
    }
}

/*
 * Shared stateless function that asks a view for focus and always returns TRUE, discarding
 * requestFocus's own result.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import java.util.function.Function;

public final class RequestFocusFunction implements Function<View, Boolean> {
    public static final RequestFocusFunction INSTANCE = new RequestFocusFunction();

    private RequestFocusFunction() {
    }

    @Override
    public final Boolean apply(View view) {
        view.requestFocus();
        return Boolean.TRUE;
    }
}

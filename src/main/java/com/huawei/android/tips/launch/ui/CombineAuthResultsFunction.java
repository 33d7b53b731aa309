package com.huawei.android.tips.launch.ui;

import io.reactivex.rxjava3.functions.Function3;

/**
 * The welcome page goes on only when the wait, the local start-up state and the legal
 * authorization all came out true.
 */
public final class CombineAuthResultsFunction implements Function3<Boolean, Boolean, Boolean, Boolean> {
    public static final CombineAuthResultsFunction INSTANCE = new CombineAuthResultsFunction();

    private CombineAuthResultsFunction() {
    }

    @Override
    public Boolean apply(Boolean delayed, Boolean localState, Boolean authorized) {
        return Boolean.TRUE.equals(delayed) && Boolean.TRUE.equals(localState) && Boolean.TRUE.equals(authorized);
    }
}

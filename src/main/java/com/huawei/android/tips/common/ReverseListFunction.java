/*
 * Reverses the given list in place and returns that same list; AppBootstrap applies it to a fresh
 * list so that activities are notified newest first.
 */
package com.huawei.android.tips.common;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

public final class ReverseListFunction implements Function {
    public static final ReverseListFunction INSTANCE = new ReverseListFunction();

    private ReverseListFunction() {
    }

    @Override
    public final Object apply(Object list) {
        Collections.reverse((List) list);
        return list;
    }
}

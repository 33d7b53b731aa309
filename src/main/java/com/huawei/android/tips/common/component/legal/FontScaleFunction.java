/*
 * Turns a configuration's font scale into a whole percentage for web text zoom, truncating any
 * fraction: a scale of 1.5 gives 150, and 1.0 gives 100.
 */
package com.huawei.android.tips.common.component.legal;

import android.content.res.Configuration;

import java.util.function.Function;

class FontScaleFunction implements Function<Configuration, Integer> {
    public static final FontScaleFunction INSTANCE = new FontScaleFunction();

    private FontScaleFunction() {
    }

    @Override
    public Integer apply(Configuration it) {
        return (int) (it.fontScale * 100.0F);
    }
}

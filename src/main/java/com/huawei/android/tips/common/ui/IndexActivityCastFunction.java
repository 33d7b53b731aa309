/*
 * Narrows a BaseActivity to BaseIndexActivity; an activity of another type throws
 * ClassCastException, so check it with an instanceof test first.
 */
package com.huawei.android.tips.common.ui;

import java.util.function.Function;

public final class IndexActivityCastFunction implements Function<BaseActivity, BaseIndexActivity> {
    public static final IndexActivityCastFunction INSTANCE = new IndexActivityCastFunction();

    private IndexActivityCastFunction() {
    }

    @Override
    public BaseIndexActivity apply(BaseActivity activity) {
        return (BaseIndexActivity) activity;
    }
}

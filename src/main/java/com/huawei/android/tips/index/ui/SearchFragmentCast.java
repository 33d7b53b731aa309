/*
 * Casts a BaseFragment to BaseSearchFragment; a non-null fragment of another type throws
 * ClassCastException, so inputs must first pass BaseSearchFragmentPredicate or a like test, while
 * null passes through as null.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.search.ui.BaseSearchFragment;

import java.util.function.Function;

/*
 * Function to cast [BaseFragment] into [BaseSearchFragment]
 */
public enum SearchFragmentCast implements Function<BaseFragment<?>, BaseSearchFragment<?>> {
    /**
     * 单例实例
     */
    INSTANCE;

    @Override
    public BaseSearchFragment<?> apply(BaseFragment<?> baseFragment) {
        return (BaseSearchFragment<?>) baseFragment;
    }
}

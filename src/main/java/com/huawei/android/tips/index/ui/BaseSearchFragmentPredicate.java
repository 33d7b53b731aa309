/*
 * Accepts a BaseFragment only when it is a BaseSearchFragment, null giving false; it takes the
 * same element type as SearchFragmentCast, which would throw on a non-null fragment rejected here.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.common.ui.BaseFragment;
import com.huawei.android.tips.search.ui.BaseSearchFragment;

import java.util.function.Predicate;

/*
 * Predicate for [BaseFuncIndexActivity]
 */
public enum BaseSearchFragmentPredicate implements Predicate<BaseFragment<?>> {
    /**
     * 单例实例
     */
    INSTANCE;

    @Override
    public boolean test(BaseFragment<?> baseFragment) {
        return baseFragment instanceof BaseSearchFragment;
    }
}

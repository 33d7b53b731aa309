/*
 * Accepts a plain Fragment only when it is a BaseSearchFragment; null gives false. It differs from
 * BaseSearchFragmentPredicate only in input type.
 */
package com.huawei.android.tips.index.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.search.ui.BaseSearchFragment;

import java.util.function.Predicate;

/*
 * Predicate for [BaseFuncIndexActivity]
 */
public enum SearchFragmentPredicate implements Predicate<Fragment> {
    /**
     * 单例实例
     */
    INSTANCE;

    @Override
    public boolean test(Fragment fragment) {
        return fragment instanceof BaseSearchFragment;
    }
}

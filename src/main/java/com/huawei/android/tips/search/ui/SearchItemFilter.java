/*
 * Shared stateless predicate that keeps only SearchResultItem instances; null and every other type
 * are rejected, since instanceof is false for null.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.bean.SearchResultItem;

import java.util.function.Predicate;

public final class SearchItemFilter implements Predicate<Object> {
    public static final SearchItemFilter INSTANCE = new SearchItemFilter();

    private SearchItemFilter() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object item) {
        return item instanceof SearchResultItem;
    }
}

/*
 * Casts an adapter item to SearchResultItem. ResultItemClickListener runs it after a null check
 * and SearchItemFilter; an item of another type throws ClassCastException.
 */
package com.huawei.android.tips.search.ui;

import androidx.annotation.NonNull;

import com.huawei.android.tips.search.bean.SearchResultItem;

import java.util.function.Function;

public final class ToSearchResultFunction
        implements Function<Object, SearchResultItem> {

    public static final @NonNull
    ToSearchResultFunction INSTANCE = new ToSearchResultFunction();

    private ToSearchResultFunction() {}

    @Override
    public SearchResultItem apply(Object item) {
        return (SearchResultItem) item;
    }

}

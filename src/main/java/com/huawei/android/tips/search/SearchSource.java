package com.huawei.android.tips.search;

import com.huawei.android.tips.search.bean.SearchResultItem;

import java.util.List;

/**
 * Where the global search looks for a keyword.
 */
interface SearchSource {
    /**
     * One page of results.
     *
     * @param keyword 关键字
     * @param offset results to skip
     * @param size most results to return
     * @return the results, empty when none or on failure
     */
    List<SearchResultItem> search(String keyword, int offset, int size);
}

/*
 * Passes the search to the content server through SearchRepository and blocks the calling thread
 * until the first answer arrives. Any RuntimeException, including the one blockingFirst throws for
 * a failed request, gives an empty list instead.
 */
package com.huawei.android.tips.search;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.search.bean.SearchResultItem;
import com.huawei.android.tips.search.repository.SearchRepository;

import java.util.Collections;
import java.util.List;

/**
 * Searches with the content server's search, as the search page does.
 */
final class NewSearchSource implements SearchSource {
    private final SearchRepository repository = new SearchRepository();

    @Override
    public List<SearchResultItem> search(String keyword, int offset, int size) {
        try {
            return repository.search(keyword, false, null, offset, size).blockingFirst().getItems();
        } catch (RuntimeException e) {
            Logger.w("global search request failed");
            return Collections.emptyList();
        }
    }
}

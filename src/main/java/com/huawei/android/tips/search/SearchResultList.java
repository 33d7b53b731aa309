/*
 * Holds the ordered rows of the result list, title rows and item rows alike; it is Serializable so
 * SearchActivity can put it in the saved-state bundle.
 */
package com.huawei.android.tips.search;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultList implements Serializable {
    private static final long serialVersionUID = 8141468559422200017L;

    private List<SearchResultListItem> list;

    public SearchResultList() {
        this.list = new ArrayList<>(20);
    }

    /**
     * Builds a new list with each row rebuilt by the SearchResultListItem copy constructor, so
     * adding to or removing from the source list does not affect this one.
     */
    public SearchResultList(List<SearchResultListItem> lstSearchResult) {
        this.list = new ArrayList<>(lstSearchResult.size());
        for (SearchResultListItem item : lstSearchResult) {
            SearchResultListItem newItem = new SearchResultListItem(item);
            this.list.add(newItem);
        }
    }

    public void addTitle(int contentType, String content) {
        list.add(new SearchResultListItem().setTitle(contentType, content));
    }

    public void addItem(int contentType, String content, String url, Object obj) {
        list.add(new SearchResultListItem().setItem(contentType, content, url, obj));
    }

    public void addFirstItem(int contentType, String content, String url, Object obj) {
        list.add(new SearchResultListItem().setFirstItem(contentType, content, url, obj));
    }

    public int size() {
        return list.size();
    }

    /**
     * Returns the live list, not a copy; the adapter reads and indexes it directly.
     */
    public List<SearchResultListItem> getList() {
        return list;
    }

    public void clear() {
        list.clear();
    }
}

/*
 * Groups index entries into one list. The group's type is read from its first entry, which
 * SearchIndexListComparator uses to order groups. getList hands out the backing list itself, so
 * callers' changes show up here, and sort reorders that same list in place.
 */
package com.huawei.android.tips.search.index;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchIndexList implements Serializable {
    private static final long serialVersionUID = 8849456856145553356L;
    private List<SearchIndexInfo> list = null;

    public SearchIndexList() {
        list = new ArrayList<SearchIndexInfo>(20);
    }

    public void add(SearchIndexInfo info) {
        list.add(info);
    }

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public int getType() {
        if (!list.isEmpty()) {
            return list.get(0).getType();
        }
        // Returned for an empty group, so an empty group matches no real type.
        return -1;
    }

    public int size() {
        return list.size();
    }

    public List<SearchIndexInfo> getList() {
        return list;
    }

    public void sort(String key) {
        Collections.sort(list, new SearchIndexInfoComparator(key));
    }

}

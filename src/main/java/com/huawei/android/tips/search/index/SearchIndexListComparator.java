/*
 * Orders groups of index entries. A group whose type equals the priority type given at
 * construction sorts first. All other groups sort in ascending order of the value
 * SearchConstants.getPriority gives for their type.
 */
package com.huawei.android.tips.search.index;

import com.huawei.android.tips.search.SearchConstants;

import java.io.Serializable;
import java.util.Comparator;

public class SearchIndexListComparator implements Serializable, Comparator<SearchIndexList> {
    private static final long serialVersionUID = 2730583409251317970L;
    private int mPriorityType = 2;

    public SearchIndexListComparator(int priorityType) {
        this.mPriorityType = priorityType;
    }

    @Override
    public int compare(SearchIndexList lhs, SearchIndexList rhs) {
        if (mPriorityType == lhs.getType()) {
            return -1;
        }

        if (mPriorityType == rhs.getType()) {
            return 1;
        }

        // A smaller priority value sorts earlier; a group that is empty compares with type -1.
        return SearchConstants.getPriority(lhs.getType()) - SearchConstants.getPriority(rhs.getType());
    }
}

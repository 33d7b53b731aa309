/*
 * Sorts index entries by where the search key first appears in each entry's key. Entries that
 * contain the key come before entries that don't. Among matching entries, earlier matches come
 * first. When two entries tie, or when neither contains the key, they fall back to collation with
 * the Chinese locale.
 */
package com.huawei.android.tips.search.index;

import java.io.Serializable;
import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class SearchIndexInfoComparator implements Serializable, Comparator<SearchIndexInfo> {
    private static final long serialVersionUID = -7740190801205946251L;
    private String mKey = null;

    public SearchIndexInfoComparator(String key) {
        mKey = key;
    }

    @Override
    public int compare(SearchIndexInfo lhs, SearchIndexInfo rhs) {
        int lPos = lhs.getKey().indexOf(mKey);
        int rPos = rhs.getKey().indexOf(mKey);

        if (-1 == lPos) {
            if (-1 == rPos) {
                return Collator.getInstance(Locale.CHINA).compare(lhs.getKey(), rhs.getKey());
            }

            return 1;
        }

        if (-1 == rPos) {
            return -1;
        }

        // With key "wifi", "wifi settings" (position 0) against "use wifi" (position 4) gives -4,
        // so the first entry sorts ahead.
        int diff = lPos - rPos;
        if (diff == 0) {
            return Collator.getInstance(Locale.CHINA).compare(lhs.getKey(), rhs.getKey());
        }
        return diff;
    }

}

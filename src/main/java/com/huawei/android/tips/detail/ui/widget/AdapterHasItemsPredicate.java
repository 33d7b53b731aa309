/*
 * Predicate singleton that tests a CommentTagsAdapter, which must be the argument type or the cast
 * throws.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.detail.adapter.CommentTagsAdapter;

import java.util.function.Predicate;

public final class AdapterHasItemsPredicate implements Predicate {
    public static final AdapterHasItemsPredicate INSTANCE = new AdapterHasItemsPredicate();

    private AdapterHasItemsPredicate() {
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // The result is true only when no tag is checked, so a filter with it keeps adapters where
        // nothing is selected.
        return !((CommentTagsAdapter) obj).hasCheckedTag();
    }
}

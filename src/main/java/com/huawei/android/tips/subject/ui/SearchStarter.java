package com.huawei.android.tips.subject.ui;

import com.huawei.android.tips.search.ui.SearchFragment;

import java.util.function.Consumer;

/**
 * Search starter.
 */
public final class SearchStarter implements Consumer<Object> {
    public final String keyword;
    public final boolean isCommit;

    public SearchStarter(String keyword, boolean isCommit) {
        this.keyword = keyword;
        this.isCommit = isCommit;
    }

    /**
     * Passes the keyword and commit flag fixed at construction; the argument must be a
     * SearchFragment or the cast throws.
     */
    @Override
    public void accept(Object searchFragment) {
        ((SearchFragment) searchFragment).startSearch(this.keyword, this.isCommit);
    }
}

package com.huawei.android.tips.search.ui;

import android.view.View;

import java.util.function.Consumer;

/**
 * Consumer to call {@link View#postDelayed(Runnable, long)}.
 */
public final class PostDismissOthers implements Consumer<View> {
    public final BaseSearchFragment target;

    public PostDismissOthers(BaseSearchFragment target) {
        this.target = target;
    }

    /**
     * The 600 ms delay equals HIDE_OTHER_SEARCH_PAGE_DELAY_MILLIS in BaseSearchFragment.
     */
    @Override
    public void accept(View view) {
        // delay before hiding the search of the other pages
        view.postDelayed(target::onCloseSearch, 600L);
    }
}

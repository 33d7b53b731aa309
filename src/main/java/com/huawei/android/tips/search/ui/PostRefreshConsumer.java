/*
 * Schedules the owning result list's refreshSearch on the refresh layout 400 ms later, which marks
 * the layout as having no more data to load.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.tips.refresh.RsLayout;

import java.util.function.Consumer;

public final class PostRefreshConsumer implements Consumer<RsLayout> {
    public final SearchResultListFragment owner;

    public PostRefreshConsumer(SearchResultListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void accept(RsLayout refreshLayout) {
        refreshLayout.postDelayed(owner::refreshSearch, 400L);
    }

}

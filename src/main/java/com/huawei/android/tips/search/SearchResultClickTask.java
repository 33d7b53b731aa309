/*
 * Runnable that reports a search-result click as a BD event carrying the item's resource type, id
 * and title; the resource type is looked up from ResourceManager by the item id. The item is fixed
 * at construction and must be non-null when run executes.
 */
package com.huawei.android.tips.search;

import com.huawei.android.tips.common.component.stats.bd.BdEventBuilder;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.report.bd.BdEventFactory;
import com.huawei.android.tips.common.resource.ResourceManager;
import com.huawei.android.tips.search.bean.SearchResultItem;

public final class SearchResultClickTask implements Runnable {
    public final SearchResultItem item;

    @Override
    public final void run() {
        SearchResultItem item = this.item;
        BdEventBuilder event = BdEventFactory.createBdEvent(BdEventType.SEARCH_RESULT_CLICK);
        event.setResourceType(ResourceManager.getInstance().getResourceType(item.getId()));
        event.setResourceId(item.getId());
        event.setTitle(item.getTitle());
        event.report();
    }

    public SearchResultClickTask(SearchResultItem item) {
        this.item = item;
    }
}

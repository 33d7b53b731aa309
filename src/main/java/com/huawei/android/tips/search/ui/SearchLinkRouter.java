package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.router.LinkPage;

/**
 * Link router of Search page.
 */
public class SearchLinkRouter extends BaseRouter {
    @Override
    protected LinkPage getLinkPage() {
        // Links that this router resolves open the search page.
        return LinkPage.SEARCH;
    }
}

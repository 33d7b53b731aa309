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

    /**
     * Back from a search page opened from outside the app (the system's global search, a link
     * asking for it) leads to the home page instead of leaving the app.
     *
     * @return true when back should open the home page
     */
    public boolean shouldBackToHome() {
        return hasFlag("fromSystem") || hasFlag("isBackHome");
    }
}

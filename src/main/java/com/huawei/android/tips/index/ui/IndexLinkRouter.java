/*
 * Supplies LinkPage.INDEX as the target page for the routing inherited from BaseRouter.
 */
package com.huawei.android.tips.index.ui;

import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.router.LinkPage;

/**
 * 唤起首页
 */
public class IndexLinkRouter extends BaseRouter {
    @Override
    protected LinkPage getLinkPage() {
        return LinkPage.INDEX;
    }
}

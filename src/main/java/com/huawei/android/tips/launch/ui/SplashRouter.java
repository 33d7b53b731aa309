/*
 * Binds this router to LinkPage.SPLASH, the only thing it adds to BaseRouter.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.router.LinkPage;

public class SplashRouter extends BaseRouter {
    @Override // com.huawei.android.tips.common.router.BaseRouter
    protected LinkPage getLinkPage() {
        return LinkPage.SPLASH;
    }
}

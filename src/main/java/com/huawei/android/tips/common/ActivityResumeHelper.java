package com.huawei.android.tips.common;

import android.app.Activity;

import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.router.LinkPage;
import com.huawei.android.tips.common.router.RouterManager;

/**
 * Called when a page first resumes. A page that an outside caller opened (its jump bundle's isOutJump) closes the
 * pages opened before it, as the routes close them; a page opened inside the app keeps the pages under it.
 */
public final class ActivityResumeHelper {
    private ActivityResumeHelper() {
    }

    public static void onResumed(Activity activity) {
        BaseRouter params = new BaseRouter() {
            @Override
            protected LinkPage getLinkPage() {
                return LinkPage.DETAIL;
            }
        };
        RouterManager.getInstance().inject(activity, params);
        if (params.toJumpBundle().isOutJump()) {
            AppContext.notifyActivityChanged(activity);
        }
    }
}

/*
 * Decides whether a router leads to the upgrade guide and, only in that case, makes the wrapped
 * web view long-clickable and installs ConsumeLongClickListener.INSTANCE on it. A null view or a
 * null router leaves the view untouched.
 */
package com.huawei.android.tips.common.router.upgradeguide;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.router.BaseRouter;
import com.huawei.android.tips.common.widget.webview.TipsWebView;

/**
 * 详情-升级导览
 */
public class UpgradeGuideHelper {
    /**
     * @param router
     *     解析router
     * @param targetView
     *     webView
     */
    public static void setupLongClick(BaseRouter router, TipsWebView targetView) {
        if (targetView == null) {
            return;
        }

        if (!isUpgradeGuide(router)) {
            return;
        }

        targetView.getWebView().setLongClickable(true);
        targetView.getWebView().setOnLongClickListener(ConsumeLongClickListener.INSTANCE);
    }

    public static boolean isUpgradeGuide(BaseRouter router) {
        if (router == null) {
            return false;
        }

        if (StringUtils.isSameString(router.getPackageName(), "com.huawei.android.hwupgradeguide")) {
            return true;
        }

        // The package name is checked first, and a router for any other package still matches when
        // its opera parameter equals update_guide.
        return StringUtils.isSameString(router.getParam("opera"), "update_guide");
    }
}

/*
 * Tells whether a CardDetailFragment's params mark an upgrade guide route, by passing them to
 * UpgradeGuideHelper.isUpgradeGuide and returning that helper's result as an Object.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.router.upgradeguide.UpgradeGuideHelper;

import java.util.function.Function;

/**
 * 提取路由参数
 */
public final class RouterParamsGetter implements Function {
    public static final RouterParamsGetter INSTANCE = new RouterParamsGetter();

    private RouterParamsGetter() {
    }

    @Override
    public Object apply(Object obj) {
        CardDetailFragment fragment = (CardDetailFragment) obj;
        return UpgradeGuideHelper.isUpgradeGuide(fragment.getParams());
    }
}

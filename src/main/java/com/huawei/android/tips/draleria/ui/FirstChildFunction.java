/*
 * Shared stateless function returning a TipsDetailViewPager's first child; with no children
 * getChildAt(0) returns null, which HasChildPredicate can rule out first.
 */
package com.huawei.android.tips.draleria.ui;

import android.view.View;

import com.huawei.android.tips.draleria.ui.widget.TipsDetailViewPager;

import java.util.function.Function;

public final class FirstChildFunction implements Function<TipsDetailViewPager, View> {
    public static final FirstChildFunction INSTANCE = new FirstChildFunction();

    private FirstChildFunction() {
    }

    @Override
    public final View apply(TipsDetailViewPager tipsDetailViewPager) {
        return tipsDetailViewPager.getChildAt(0);
    }
}

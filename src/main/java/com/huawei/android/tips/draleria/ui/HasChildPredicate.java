/*
 * Shared stateless predicate, true when a TipsDetailViewPager has at least one child, so that
 * FirstChildFunction's getChildAt(0) then yields a view and not null.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.ui.widget.TipsDetailViewPager;

import java.util.function.Predicate;

public final class HasChildPredicate implements Predicate<TipsDetailViewPager> {
    public static final HasChildPredicate INSTANCE = new HasChildPredicate();

    private HasChildPredicate() {
    }

    @Override
    public final boolean test(TipsDetailViewPager tipsDetailViewPager) {
        return tipsDetailViewPager.getChildCount() > 0;
    }
}

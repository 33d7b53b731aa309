/*
 * Keeps card group models whose total is above zero. For example, total 0 is rejected and total 4
 * is kept.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.function.Predicate;

public final class TotalCountFilter implements Predicate<CardGroupModel> {
    public static final TotalCountFilter INSTANCE = new TotalCountFilter();

    private TotalCountFilter() {
    }

    @Override
    public final boolean test(CardGroupModel item) {
        return item.getTotal() > 0;
    }
}

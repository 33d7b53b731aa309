/*
 * Keeps card group models that have at least one new card; a new-card count of 0 or below is
 * rejected. CardGroupCounter uses it to count.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.function.Predicate;

public final class NewCardGroupFilter implements Predicate<CardGroupModel> {
    public static final NewCardGroupFilter INSTANCE = new NewCardGroupFilter();

    private NewCardGroupFilter() {
    }

    @Override
    public final boolean test(CardGroupModel item) {
        return item.getNewCardNum() > 0;
    }
}

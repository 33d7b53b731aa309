/*
 * Counts the card groups that NewCardGroupFilter accepts and returns the count as a boxed Long.
 * For example, groups with new-card counts 3, 0 and 1 give 2, and an empty list gives 0.
 */
package com.huawei.android.tips.home.ui;

import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.List;
import java.util.function.Function;

public final class CardGroupCounter implements Function<List<CardGroupModel>, Long> {
    public static final CardGroupCounter INSTANCE = new CardGroupCounter();

    private CardGroupCounter() {
    }

    @Override
    public final Long apply(List<CardGroupModel> list) {
        return list.stream()
            .filter(NewCardGroupFilter.INSTANCE)
            .count();
    }
}

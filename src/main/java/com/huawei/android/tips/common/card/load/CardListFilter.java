/*
 * Predicate that passes only a non-null, non-empty list of any element type; the private
 * constructor makes INSTANCE the only instance.
 */
package com.huawei.android.tips.common.card.load;

import java.util.List;
import java.util.function.Predicate;

/**
 * Passes a non-empty card list.
 */
public final class CardListFilter implements Predicate<List> {
    public static final CardListFilter INSTANCE = new CardListFilter();

    private CardListFilter() {
    }

    @Override
    public boolean test(List cards) {
        return cards != null && !cards.isEmpty();
    }
}

/*
 * Fills a set owned by the caller with the function numbers of the cards it is given, skipping
 * null cards; because a set is used, a number seen twice is kept once.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.Set;
import java.util.function.Consumer;

/**
 * Collects the function numbers of the cards it is given.
 */
public final class FunNumCollector implements Consumer<CardEntity> {
    /**
     * The set passed in is kept and written in place, so the caller reads the collected numbers
     * from its own reference.
     */
    private final Set<String> funNums;

    public FunNumCollector(Set<String> funNums) {
        this.funNums = funNums;
    }

    @Override
    public void accept(CardEntity cardEntity) {
        if (cardEntity != null) {
            funNums.add(cardEntity.getFunNum());
        }
    }
}

/*
 * A predicate over cloud cards that compares each card's function number with the stored cards
 * and, as a side effect, flags each card it passes as new.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.List;
import java.util.function.Predicate;

/**
 * Passes the cloud cards whose function number no stored card has: they are new.
 */
public final class NewCardFilter implements Predicate<CardEntity> {
    private final List<CardEntity> localCards;

    public NewCardFilter(List<CardEntity> localCards) {
        this.localCards = localCards;
    }

    @Override
    public boolean test(CardEntity cardEntity) {
        // A linear scan per call, so testing n cloud cards against m stored cards costs n times m
        // comparisons; null stored entries are skipped.
        for (CardEntity local : localCards) {
            if (local != null && StringUtils.isEqual(local.getFunNum(), cardEntity.getFunNum())) {
                return false;
            }
        }
        // Only passing cards get the flag; a card that matches a stored one keeps whatever isNew
        // value it already had.
        cardEntity.setIsNew(true);
        return true;
    }
}

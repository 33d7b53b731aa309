/*
 * A consumer that clears the new flag on each card it is given; it keeps no state, so one shared
 * instance serves all callers.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.function.Consumer;

/**
 * Marks a card as not new.
 */
public final class NewCardResetter implements Consumer<CardEntity> {
    public static final NewCardResetter INSTANCE = new NewCardResetter();

    private NewCardResetter() {
    }

    @Override
    public void accept(CardEntity cardEntity) {
        cardEntity.setIsNew(false);
    }
}

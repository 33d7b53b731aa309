/*
 * Function giving true only for a non-null card whose card id is not empty by StringUtils.isEmpty;
 * the private constructor makes INSTANCE the only instance.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.function.Function;

/**
 * True for a stored card that has a card id.
 */
public final class CardCheckMapper implements Function<CardEntity, Boolean> {
    public static final CardCheckMapper INSTANCE = new CardCheckMapper();

    private CardCheckMapper() {
    }

    @Override
    public Boolean apply(CardEntity cardEntity) {
        return cardEntity != null && !StringUtils.isEmpty(cardEntity.getCardId());
    }
}

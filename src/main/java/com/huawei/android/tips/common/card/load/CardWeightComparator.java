/*
 * Orders cards by ascending weight; weights 5 and 2 compare as 3, so the weight-2 card comes
 * first.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.Comparator;

public final class CardWeightComparator implements Comparator {
    public static final CardWeightComparator INSTANCE = new CardWeightComparator();

    private CardWeightComparator() {
    }

    @Override
    public final int compare(Object first, Object second) {
        return ((CardEntity) first).getWeight() - ((CardEntity) second).getWeight();
    }
}

/*
 * Pairs a group entity with its card entities, as built by GroupBeanToEntityMapper. There are no
 * setters, and the getters return the same group and list references given to the constructor,
 * which are not checked for null.
 */
package com.huawei.android.tips.common.card.load.result;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.List;

public class GroupCardsResult {
    private GroupEntity group;
    private List<CardEntity> cards;

    public GroupCardsResult(GroupEntity group, List<CardEntity> cards) {
        this.group = group;
        this.cards = cards;
    }

    public List<CardEntity> getCards() {
        return this.cards;
    }

    public GroupEntity getGroup() {
        return this.group;
    }
}

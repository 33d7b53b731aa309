/*
 * Holds a group entity together with the card entities under it. Both are passed to
 * GroupCardsResult, and this class keeps its own references, so the getters return the very
 * objects given to the constructor.
 */
package com.huawei.android.tips.common.data.repository.wrapper;

import com.huawei.android.tips.common.card.load.result.GroupCardsResult;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.List;

/**
 * 该对象用来持有组对象和组对象底下的卡片信息
 *
 */
public class GroupAndCardEntityWrapper extends GroupCardsResult {
    private GroupEntity groupEntity;
    private List<CardEntity> cardList;

    public GroupAndCardEntityWrapper(GroupEntity groupEntity, List<CardEntity> cardList) {
        super(groupEntity, cardList);
        this.groupEntity = groupEntity;
        this.cardList = cardList;
    }

    public List<CardEntity> getCardList() {
        return cardList;
    }

    public GroupEntity getGroupEntity() {
        return groupEntity;
    }
}

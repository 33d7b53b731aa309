/*
 * Declares reading and writing of card groups and cards in the common database through BaseDao's
 * session. The reads return Optional to signal absence, except getGroups, which returns a plain
 * list.
 */
package com.huawei.android.tips.common.data.dao;

import com.huawei.android.tips.common.card.load.result.GroupCardsResult;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.List;
import java.util.Optional;

/**
 * Stored card groups and cards of the current language, region and version.
 */
public interface GroupCardDao extends BaseDao {
    void delEmptyGroup();

    void delOtaData();

    Optional<CardEntity> getCard(String funNum);

    Optional<List<CardEntity>> getCards();

    Optional<List<CardEntity>> getCards(String groupNum);

    Optional<GroupEntity> getGroup(String groupNum);

    List<GroupEntity> getGroups();

    void setGroupsAndCards(List<? extends GroupCardsResult> groupsAndCards);
}

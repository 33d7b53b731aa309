/*
 * Flattens a common entity into one list of all its groups' cards, in group order, as a
 * java.util.function.Function. An entity with no groups gives an empty list.
 */
package com.huawei.android.tips.draleria.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * 将信息流中的tabs转换为cards
 *
 */
public final class GroupsToCardsMapper implements Function<DraleRiaCommonEntity, List<DraleRiaCardEntity>> {
    /**
     * 单例
     */
    public static final GroupsToCardsMapper INSTANCE = new GroupsToCardsMapper();

    private GroupsToCardsMapper() {
    }

    @Override
    public final List<DraleRiaCardEntity> apply(DraleRiaCommonEntity draleRiaResp) {
        List<DraleRiaCardEntity> allCardEntities = new ArrayList<>();
        // The entity must be non-null. Unlike CardsFromDbSource, this loop does not skip null
        // groups, so every group and its card list must be non-null.
        List<DraleRiaGroupEntity> groupEntities = draleRiaResp.getGroups();
        if (!CommonUtils.isCollectionEmpty(groupEntities)) {
            for (DraleRiaGroupEntity groupEntity : groupEntities) {
                allCardEntities.addAll(groupEntity.getCards());
            }
        }
        return allCardEntities;
    }
}

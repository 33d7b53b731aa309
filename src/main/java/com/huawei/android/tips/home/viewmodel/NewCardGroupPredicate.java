/*
 * Keeps group entities with at least one new card; for example, counts 2 and 0 give one match.
 * UpdateNewCardCountTask uses it to count stored groups.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.function.Predicate;

/**
 * 新卡片数大于0的分组
 */
public final class NewCardGroupPredicate implements Predicate<GroupEntity> {
    public static final NewCardGroupPredicate INSTANCE = new NewCardGroupPredicate();

    private NewCardGroupPredicate() {
    }

    @Override
    public final boolean test(GroupEntity group) {
        return group.getNewCardNum() > 0;
    }
}

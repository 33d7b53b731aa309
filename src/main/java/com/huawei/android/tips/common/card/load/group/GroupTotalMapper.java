package com.huawei.android.tips.common.card.load.group;

import app.util.CommonUtils;

import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.function.Function;

/**
 * Sets the group total from its card list and wraps the group in a model.
 */
public final class GroupTotalMapper implements Function {
    public GroupTotalMapper(GroupEntity groupEntity) {
        this.group = groupEntity;
    }

    public final GroupEntity group;

    /**
     * The total comes from the captured group's card list, not from the argument, and it
     * overwrites any earlier total. For example, three cards give 3 and an empty list gives 0.
     */
    @Override
    public final Object apply(Object obj) {
        group.setTotal(CommonUtils.isCollectionEmpty(group.getCardList()) ? 0 : group.getCardList().size());
        return new CardGroupModel(group);
    }
}

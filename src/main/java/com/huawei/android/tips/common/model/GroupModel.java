package com.huawei.android.tips.common.model;

import com.huawei.android.tips.common.data.entity.GroupEntity;

/**
 * A card group of the detail pages.
 */
public class GroupModel extends CardGroupModel {
    public GroupModel() {
    }

    public GroupModel(GroupEntity entity) {
        super(entity);
    }
}

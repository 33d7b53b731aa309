/*
 * Removes a list of groups together with their cards. All cards of all groups are deleted in a
 * first pass, and then each group is deleted in a second pass.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.List;
import java.util.function.Consumer;

public final class GroupListDeleter implements Consumer {
    public static final GroupListDeleter INSTANCE = new GroupListDeleter();

    private GroupListDeleter() {
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        // Cards go first, while each group can still hand out its card list.
        list.forEach(GroupCardsCleaner.INSTANCE);
        list.forEach((Consumer<GroupEntity>) GroupEntity::delete);
    }
}

/*
 * Maps a loaded group list to the count of non-null groups that have at least one new card. For a
 * non-empty list it first saves the stored group red-dot count as the last count, then stores the
 * new one. A list that isCollectionEmpty reports as empty returns 0 and leaves both stored counts
 * unchanged.
 */
package com.huawei.android.tips.service;

import com.huawei.android.tips.common.data.entity.GroupEntity;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class GroupBadgeCounter implements Function {
    public static final GroupBadgeCounter INSTANCE = new GroupBadgeCounter();

    private GroupBadgeCounter() {
    }

    @Override
    public final Object apply(Object groups) {
        List<GroupEntity> groupList = (List) groups;
        int count = 0;
        if (!CommonUtils.isCollectionEmpty(groupList)) {
            for (GroupEntity groupEntity : groupList) {
                if (groupEntity != null && groupEntity.getNewCardNum() > 0) {
                    count++;
                }
            }
            CommonUtils.setLastGroupRedDotNum(CommonUtils.getGroupRedDotNum());
            CommonUtils.setGroupRedDotNum(count);
        }
        return Integer.valueOf(count);
    }
}

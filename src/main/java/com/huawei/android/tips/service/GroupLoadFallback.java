/*
 * Stands in for a failed group load: it logs the error class and returns one placeholder group per
 * stored group red-dot, each with one new card. GroupBadgeCounter then reproduces the stored
 * count; for example, a stored 3 gives three entities and a count of 3, while 0 gives an empty
 * list.
 */
package com.huawei.android.tips.service;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

import java.util.List;

public final class GroupLoadFallback implements Function {
    public static final GroupLoadFallback INSTANCE = new GroupLoadFallback();

    private GroupLoadFallback() {
    }

    @Override
    public final Object apply(Object error) {
        Logger.warn("fail load group.{}", ((Throwable) error).getClass().getSimpleName());
        int groupRedDotNum = CommonUtils.getGroupRedDotNum();
        List groups = CommonUtils.newArrayList();
        for (int i = 0; i < groupRedDotNum; i++) {
            GroupEntity groupEntity = new GroupEntity();
            groupEntity.setNewCardNum(1);
            groups.add(groupEntity);
        }
        return groups;
    }
}

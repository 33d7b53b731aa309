/*
 * Deletes a stored group when it no longer has any cards, and keeps it otherwise. The list is
 * reset before it is read, so the check uses what getCardList yields after the reset rather than a
 * list the group already held.
 */
package com.huawei.android.tips.common.data.dao.impl;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.function.Consumer;

public final class EmptyGroupCleaner implements Consumer {
    public static final EmptyGroupCleaner INSTANCE = new EmptyGroupCleaner();

    private EmptyGroupCleaner() {
    }

    @Override
    public final void accept(Object obj) {
        GroupEntity group = (GroupEntity) obj;
        group.resetCardList();
        if (CommonUtils.isCollectionEmpty(group.getCardList())) {
            group.delete();
        }
    }
}

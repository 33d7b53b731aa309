/*
 * Inserts or replaces one group entity in the given session and returns its row id.
 * setDraleRiaDbIdOfGroup stamps that id on the group's cards as their parent.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

public final class GroupInsertFunction implements Function {
    public final DraleRiaGroupEntity group;

    public GroupInsertFunction(DraleRiaGroupEntity group) {
        this.group = group;
    }

    @Override
    public final Object apply(Object session) {
        return ((AbstractDaoSession) session).insertOrReplace(this.group);
    }
}

/*
 * Function over a greenDAO session that inserts the held DeviceEntity, replacing any row with the
 * same key, and returns the row id from insertOrReplace, boxed.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

public final class InsertDevice implements Function {
    public final DeviceEntity entity;

    public InsertDevice(DeviceEntity deviceEntity) {
        this.entity = deviceEntity;
    }

    @Override
    public final Object apply(Object session) {
        return ((AbstractDaoSession) session).insertOrReplace(this.entity);
    }
}

/*
 * Consumer that takes a list of DeviceCardEntity and deletes each one through the greenDAO
 * session, one delete per element, in index order.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.function.Consumer;

public final class DeleteCards implements Consumer {
    public final AbstractDaoSession session;

    public DeleteCards(AbstractDaoSession session) {
        this.session = session;
    }

    @Override
    public final void accept(Object cards) {
        // The size is read once before the loop, so the list must not shrink while the deletes
        // run.
        int size = ((List) cards).size();
        for (int index = 0; index < size; index++) {
            this.session.delete((DeviceCardEntity) ((List) cards).get(index));
        }
    }
}

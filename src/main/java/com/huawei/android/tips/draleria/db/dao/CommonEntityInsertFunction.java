/*
 * Inserts or replaces the common entity held by a response wrapper in the given session and
 * returns its row id. setDraleRiaDatas stamps that id on every group as its parent.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

public final class CommonEntityInsertFunction implements Function {
    public final DraleRiaRespWrapper respWrapper;

    public CommonEntityInsertFunction(DraleRiaRespWrapper respWrapper) {
        this.respWrapper = respWrapper;
    }

    @Override
    public final Object apply(Object session) {
        return ((AbstractDaoSession) session).insertOrReplace(this.respWrapper.getDraleRiaCommonEntity());
    }
}

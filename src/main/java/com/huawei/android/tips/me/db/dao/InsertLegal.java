/*
 * Consumer that writes the held LegalEntity with the session's insertOrReplace, so a row with the
 * same key is overwritten rather than duplicated. The returned row id is discarded.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Consumer;

public final class InsertLegal implements Consumer {
    public final LegalEntity entity;

    public InsertLegal(LegalEntity legalEntity) {
        this.entity = legalEntity;
    }

    @Override
    public final void accept(Object session) {
        LegalEntity hisLegalEntity = this.entity;
        ((AbstractDaoSession) session).insertOrReplace(hisLegalEntity);
    }
}

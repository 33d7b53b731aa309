/*
 * Stamps each incoming legal record with the current upload time and hands it to
 * LegalDaoImpl.addLegal. When the captured entity's user hash is not "noUser", that hash is copied
 * onto the record first.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Consumer;

public final class LegalAddTask implements Consumer {
    public final LegalDaoImpl legalDaoImpl;
    public final LegalEntity legalEntity;

    public LegalAddTask(LegalDaoImpl legalDaoImpl, LegalEntity legalEntity) {
        this.legalDaoImpl = legalDaoImpl;
        this.legalEntity = legalEntity;
    }

    @Override
    public final void accept(Object item) {
        LegalEntity entity = (LegalEntity) item;
        // Carry the source user hash over unless it is the default "no user" value.
        if (!StringUtils.isEquivalent(this.legalEntity.getUserHash(), "noUser")) {
            entity.setUserHash(this.legalEntity.getUserHash());
        }
        // The stamp is taken after the hash copy and just before the add, so the stored upload
        // time is the moment of insertion.
        entity.setUploadTime();
        this.legalDaoImpl.addLegal(entity);
    }
}

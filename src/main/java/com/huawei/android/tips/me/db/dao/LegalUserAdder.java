/*
 * Sets the held user hash on each legal record it receives and then passes the record to the legal
 * DAO to be added.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Consumer;

/**
 * 为协议实体设置userHash后写入数据库
 */
public final class LegalUserAdder implements Consumer<LegalEntity> {
    public final LegalDaoImpl dao;

    public final String userHash;

    /**
     * 构造器
     *
     * @param legalDaoImpl 协议dao
     * @param string 用户hash
     */
    public LegalUserAdder(LegalDaoImpl legalDaoImpl, String string) {
        this.dao = legalDaoImpl;
        this.userHash = string;
    }

    @Override
    public void accept(LegalEntity legalEntity) {
        // The user hash is set first, so the record is stored under this user and any hash it had
        // before is overwritten.
        legalEntity.setUserHash(this.userHash);
        this.dao.addLegal(legalEntity);
    }
}

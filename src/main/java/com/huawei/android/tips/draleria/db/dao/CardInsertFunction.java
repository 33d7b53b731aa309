/*
 * Wraps one card entity as a function of a DAO session that inserts or replaces it and returns the
 * row id. DraleRiaDaoImpl uses that id as the parent of the card's details.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

public final class CardInsertFunction implements Function {
    public final DraleRiaCardEntity card;

    public CardInsertFunction(DraleRiaCardEntity card) {
        this.card = card;
    }

    @Override
    public final Object apply(Object session) {
        return ((AbstractDaoSession) session).insertOrReplace(this.card);
    }
}

/*
 * Performs the same insert-or-replace as CardInsertFunction and is used by updateCard. Updating a
 * card that is not yet stored therefore adds it, and the returned id is ignored there.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.function.Function;

public final class CardUpdateFunction implements Function {
    public final DraleRiaCardEntity card;

    public CardUpdateFunction(DraleRiaCardEntity card) {
        this.card = card;
    }

    @Override
    public final Object apply(Object session) {
        return ((AbstractDaoSession) session).insertOrReplace(this.card);
    }
}

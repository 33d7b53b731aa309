package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.b_2;
import io.reactivex.rxjava3.core.d_2;

/**
 * subscribe cards by funNum
 */
public final class CardsByFunNumCompletable implements d_2 {
    public final String funNum;

    /**
     * CardsByFunNumCompletable
     *
     * @param funNum funNum
     */
    public CardsByFunNumCompletable(String funNum) {
        this.funNum = funNum;
    }

    /**
     * An empty Optional marks nothing. Completion is signalled in both cases, and only after any
     * found cards have been marked and stored.
     */
    @Override
    public void a(b_2 emitter) {
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).getCardsByFunNum(funNum, LocaleUtils.getCurrentLocale())
                .ifPresent(CardListConsumer.INSTANCE);
        emitter.onComplete();
    }
}

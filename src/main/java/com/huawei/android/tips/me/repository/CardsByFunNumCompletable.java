/*
 * Completable source that loads the cards for a function number in the current language, marks
 * each one read and saved through CardListConsumer, and then completes.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

/**
 * subscribe cards by funNum
 */
public final class CardsByFunNumCompletable implements CompletableOnSubscribe {
    public final String funNum;

    /**
     * CardsByFunNumCompletable
     *
     * @param funNum funNum
     */
    public CardsByFunNumCompletable(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) {
        // When the lookup yields no list, ifPresent skips the marking. The language is read at
        // subscribe time.
        DeviceDaoImpl.getInstance().getCardsByFunNum(funNum, LocaleUtils.getLanguage())
                .ifPresent(CardListConsumer.INSTANCE);
        // Completion is signalled whether or not any cards were found. If the DAO call throws,
        // RxJava delivers an error instead.
        emitter.onComplete();
    }
}

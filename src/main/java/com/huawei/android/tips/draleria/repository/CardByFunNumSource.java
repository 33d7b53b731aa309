/*
 * Looks up a card by fun number, first in the repository's stored data. When it is absent there,
 * the source fetches tips through the repository and searches the result with
 * CardByFunNumConsumer. A local hit is emitted directly and completes; otherwise the fetch
 * pipeline drives the same emitter.
 */
package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Optional;

/**
 * 通过fun_num获取card
 *
 */
public final class CardByFunNumSource implements ObservableOnSubscribe<Optional<DraleRiaCardEntity>> {
    private final DraleRiaRepository repository;

    private final String funNum;

    public CardByFunNumSource(DraleRiaRepository repository, String funNum) {
        this.repository = repository;
        this.funNum = funNum;
    }

    @Override
    public final void subscribe(ObservableEmitter<Optional<DraleRiaCardEntity>> emitter) {
        Optional<DraleRiaCardEntity> optionalDraleRiaCardEntity = repository.getCardByFunNum(funNum);
        if (optionalDraleRiaCardEntity.isPresent()) {
            optionalDraleRiaCardEntity.get().getDetailInfo();
            emitter.onNext(optionalDraleRiaCardEntity);
            emitter.onComplete();
            return;
        }
        // The fetch result is mapped to its common entity. On error, ErrorToEmptyConsumer emits an
        // empty Optional before the error reaches the empty error handler. doFinally then calls
        // onComplete on the emitter whether the fetch ends normally or with an error.
        repository.fetchDraleRiaTips(false).map(DraleRiaRespWrapper::getDraleRiaCommonEntity)
            .doFinally(emitter::onComplete)
            .doOnError(new ErrorToEmptyConsumer(emitter))
            .subscribe(new CardByFunNumConsumer(repository, emitter, funNum), io.reactivex.rxjava3.internal.functions.Functions.emptyConsumer(),
                io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
    }
}

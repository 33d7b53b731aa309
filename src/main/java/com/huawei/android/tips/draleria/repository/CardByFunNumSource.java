package com.huawei.android.tips.draleria.repository;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import io.reactivex.rxjava3.core.m;
import io.reactivex.rxjava3.core.n;

import java.util.Optional;

/**
 * 通过fun_num获取card
 *
 */
public final class CardByFunNumSource implements n {
    private final DraleRiaRepository repository;

    private final String funNum;

    public CardByFunNumSource(DraleRiaRepository repository, String funNum) {
        this.repository = repository;
        this.funNum = funNum;
    }

    @Override
    public final void a(m emitter) {
        // Local lookup comes first. A hit is emitted and returns without any remote request.
        Optional<DraleRiaCardEntity> optionalDraleRiaCardEntity = repository.getCardByFunNum2(funNum);
        if (optionalDraleRiaCardEntity.isPresent()) {
            optionalDraleRiaCardEntity.get().getDetailInfo();
            emitter.onNext(optionalDraleRiaCardEntity);
            emitter.onComplete();
            return;
        }
        // Otherwise the card is searched in freshly fetched data. The emitter goes to the
        // consumers, which emit the card, an empty Optional on error, or completion.
        repository.fetchDraleRiaTips(false).s(DraleRiaRespWrapper::getDraleRiaCommonEntity)
            .j(emitter::onComplete)
            .l(new ErrorToEmptyConsumer(emitter))
            .C(new CardByFunNumConsumer(repository, emitter, funNum), e.a.a.c.a.a_2.e_4,
                e.a.a.c.a.a_2.c);
    }
}

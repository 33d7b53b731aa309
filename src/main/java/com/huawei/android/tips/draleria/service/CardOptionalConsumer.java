/*
 * RxJava consumer that takes an Optional of DraleRiaCardEntity and, when a card is present, has
 * DraleRiaService update the ongoing card with the context and funNum captured at construction; an
 * empty Optional does nothing.
 */
package com.huawei.android.tips.draleria.service;

import android.content.Context;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public final class CardOptionalConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final Context context;
    public final DraleRiaService service;
    public final String funNum;

    public CardOptionalConsumer(DraleRiaService service, Context context, String funNum) {
        this.service = service;
        this.context = context;
        this.funNum = funNum;
    }

    @Override
    public final void accept(Object obj) {
        DraleRiaService service = this.service;
        Context context = this.context;
        String funNum = this.funNum;
        Optional optional = (Optional) obj;
        // A null service throws NullPointerException here, before the Optional is checked.
        Objects.requireNonNull(service);
        optional.ifPresent((Consumer<DraleRiaCardEntity>) entity -> service.updateOngoingCard(context, funNum, entity));
    }
}

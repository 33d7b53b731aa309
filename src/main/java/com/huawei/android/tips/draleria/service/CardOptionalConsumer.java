package com.huawei.android.tips.draleria.service;

import android.content.Context;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

public final class CardOptionalConsumer implements io.reactivex.rxjava3.functions.Consumer {
    public final Context context;
    public final DraleRiaService service;
    public final String tag;

    public CardOptionalConsumer(DraleRiaService draleRiaService, Context context2, String str) {
        this.service = draleRiaService;
        this.context = context2;
        this.tag = str;
    }

    /**
     * The service null check runs before ifPresent, so a null service throws even for an empty
     * Optional. An empty one otherwise does nothing.
     */
    @Override
    public final void accept(Object obj) {
        DraleRiaService draleRiaService = this.service;
        Context context2 = this.context;
        String str = this.tag;
        Optional optional = (Optional) obj;
        Objects.requireNonNull(draleRiaService);
        optional.ifPresent((Consumer<DraleRiaCardEntity>) entity -> draleRiaService.updateOngoingCard(context2, str, entity));
    }
}

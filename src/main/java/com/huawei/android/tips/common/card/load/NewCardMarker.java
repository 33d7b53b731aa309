/*
 * Shared stateless consumer that marks each card entity passed to it as new; any other object type
 * fails the cast.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.function.Consumer;

public final class NewCardMarker implements Consumer {
    public static final NewCardMarker INSTANCE = new NewCardMarker();

    private NewCardMarker() {
    }

    @Override
    public final void accept(Object obj) {
        CardEntity cardEntity = (CardEntity) obj;
        cardEntity.setIsNew(true);
    }
}

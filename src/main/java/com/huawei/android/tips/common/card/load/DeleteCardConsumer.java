package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.cache.CacheDirManager;

import java.util.function.Consumer;

/**
 * A card the cloud no longer has: its cached offline page is deleted.
 */
public final class DeleteCardConsumer implements Consumer<CardEntity> {
    public static final DeleteCardConsumer INSTANCE = new DeleteCardConsumer();

    private DeleteCardConsumer() {
    }

    @Override
    public void accept(CardEntity cardEntity) {
        CacheDirManager.getInstance().clearCardCache(cardEntity.getFunNum());
    }
}

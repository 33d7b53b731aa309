package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.List;
import java.util.function.Consumer;

/**
 * Deletes every card in the list it is given by calling each entity's own delete. One shared
 * instance is used because it has no state.
 */
public final class CardListDeleter implements Consumer {
    public static final CardListDeleter INSTANCE = new CardListDeleter();

    private CardListDeleter() {
    }

    @Override
    public final void accept(Object obj) {
        ((List) obj).forEach((Consumer<CardEntity>) CardEntity::delete);
    }
}

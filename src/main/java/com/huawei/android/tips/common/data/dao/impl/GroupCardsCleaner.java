/*
 * Deletes the cards of one group through CardListDeleter, and does nothing when the group's card
 * list is null. It holds no state, so a single shared instance is used.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.GroupEntity;

import java.util.Optional;
import java.util.function.Consumer;

public final class GroupCardsCleaner implements Consumer {
    public static final GroupCardsCleaner INSTANCE = new GroupCardsCleaner();

    private GroupCardsCleaner() {
    }

    @Override
    public final void accept(Object obj) {
        Optional.ofNullable(((GroupEntity) obj).getCardList()).ifPresent(CardListDeleter.INSTANCE);
    }
}

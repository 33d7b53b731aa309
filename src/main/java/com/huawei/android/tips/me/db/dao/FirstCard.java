/*
 * Stateless singleton function that returns element 0 of a card list as a DeviceCardEntity.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.List;
import java.util.function.Function;

public final class FirstCard implements Function {
    public static final FirstCard INSTANCE = new FirstCard();

    private FirstCard() {
    }

    @Override
    public final Object apply(Object cards) {
        // An empty list throws IndexOutOfBoundsException, so callers must pass at least one card.
        return (DeviceCardEntity) ((List) cards).get(0);
    }
}

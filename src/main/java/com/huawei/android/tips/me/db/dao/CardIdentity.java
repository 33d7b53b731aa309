/*
 * Stateless singleton function that returns its argument unchanged, cast to DeviceCardEntity; any
 * other type throws ClassCastException.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Function;

public final class CardIdentity implements Function {
    public static final CardIdentity INSTANCE = new CardIdentity();

    private CardIdentity() {
    }

    @Override
    public final Object apply(Object card) {
        return (DeviceCardEntity) card;
    }
}

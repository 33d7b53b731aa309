/*
 * Merge function for Collectors.toMap: when two cards collide on a key, the second one is kept.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.BinaryOperator;

/**
 * 键冲突时保留后一张卡片
 */
public final class KeepLastCard implements BinaryOperator<DeviceCardEntity> {
    public static final KeepLastCard IN_CARD = new KeepLastCard();

    /**
     * private constructor
     */
    private KeepLastCard() {}

    @Override
    public DeviceCardEntity apply(DeviceCardEntity first, DeviceCardEntity second) {
        // The first card is dropped, so the card met last in stream order wins.
        return second;
    }
}

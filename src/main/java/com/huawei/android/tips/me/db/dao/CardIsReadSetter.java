/*
 * Copies the read flag from a stored card onto the card held at construction.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Consumer;

/**
 * 将传入卡片的已读状态复制到原有卡片
 *
 */
public final class CardIsReadSetter implements Consumer {
    public final DeviceCardEntity card;

    /**
     * 构造器
     *
     * @param card 原有卡片信息
     */
    public CardIsReadSetter(DeviceCardEntity card) {
        this.card = card;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void accept(Object storedCard) {
        // The raw Consumer takes Object and casts it, so an argument that is not a
        // DeviceCardEntity throws ClassCastException.
        card.setIsRead(((DeviceCardEntity) storedCard).getIsRead());
    }
}

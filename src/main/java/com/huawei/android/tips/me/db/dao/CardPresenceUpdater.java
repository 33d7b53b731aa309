/*
 * When the held card is present, hands the stored card to SetCardRead with it.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * 卡片存在时用传入卡片更新其已读状态
 *
 */
public final class CardPresenceUpdater implements Consumer<DeviceCardEntity> {
    public final DeviceCardEntity card;

    /**
     * 构造器
     *
     * @param card 卡片信息
     */
    public CardPresenceUpdater(DeviceCardEntity card) {
        this.card = card;
    }

    @Override
    public void accept(DeviceCardEntity storedCard) {
        // A null held card means the stored card is left unchanged.
        Optional.ofNullable(card).ifPresent(new SetCardRead(storedCard));
    }
}

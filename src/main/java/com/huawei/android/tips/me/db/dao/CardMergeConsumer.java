/*
 * Merges cards for one product id at a time. It takes the stored and incoming card maps, each
 * keyed by product id, and pairs the two lists by function number.
 */
package com.huawei.android.tips.me.db.dao;

import app.util.CommonUtils;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * 按键合并已有卡片与新获取卡片
 */
public final class CardMergeConsumer implements Consumer<String> {
    public final Map<String, List<DeviceCardEntity>> existingCards;

    public final Map<String, List<DeviceCardEntity>> incomingCards;

    /**
     * 构造器
     *
     * @param existingCards 已有卡片
     * @param incomingCards 新获取卡片
     */
    public CardMergeConsumer(Map<String, List<DeviceCardEntity>> existingCards,
            Map<String, List<DeviceCardEntity>> incomingCards) {
        this.existingCards = existingCards;
        this.incomingCards = incomingCards;
    }

    @Override
    public void accept(String prodId) {
        List<DeviceCardEntity> existedList = this.existingCards.get(prodId);
        // No stored cards for this product: the incoming list, if present, is handed to
        // MarkAllRead, and the method ends.
        if (CommonUtils.isCollectionEmpty(existedList)) {
            Optional.ofNullable(this.incomingCards.get(prodId)).ifPresent(MarkAllRead.INSTANCE);
            return;
        }

        List<DeviceCardEntity> fetchedList = this.incomingCards.get(prodId);
        // Stored cards exist but nothing was fetched, so the stored cards are left untouched.
        if (CommonUtils.isCollectionEmpty(fetchedList)) {
            return;
        }

        // Stored cards are keyed by function number. When two share one, KeepLastCard keeps the
        // later card.
        Map<String, DeviceCardEntity> existedMap =
            (Map<String, DeviceCardEntity>) existedList.stream().collect(Collectors.toMap(DeviceCardEntity::getFunNum, CardIdentity.INSTANCE,
                KeepLastCard.IN_CARD));

        Map<String, DeviceCardEntity> fetchedMap =
            fetchedList.stream().collect(Collectors.toMap(DeviceCardEntity::getFunNum, CardEntityCaster.INSTANCE,
                LastCardMerger.INSTANCE));

        // Each fetched card goes with its function number to CardMapFiller, which holds the stored
        // map for lookup.
        fetchedMap.forEach(new CardMapFiller(existedMap));
    }
}

/*
 * BiConsumer over (funNum, fetched card) pairs. It looks up the stored card under the funNum key
 * and passes it to a CardPresenceUpdater built from the fetched card.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;

public final class CardMapFiller implements BiConsumer {
    public final Map cardMap;

    public CardMapFiller(Map cardMap) {
        this.cardMap = cardMap;
    }

    @Override
    public final void accept(Object funNum, Object fetchedCard) {
        String key = (String) funNum;
        // A key that is missing from the map, or that maps to null, skips the pair without any
        // effect.
        Optional.ofNullable((DeviceCardEntity) this.cardMap.get(key))
                .ifPresent(new CardPresenceUpdater((DeviceCardEntity) fetchedCard));
    }
}

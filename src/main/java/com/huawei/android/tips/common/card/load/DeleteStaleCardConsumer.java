/*
 * For each stored card whose funNum is not in the cloud set, adds the card to the wrapper's delete
 * list and deletes it at once; null cards are skipped.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.wrapper.LoadCloudGroupResultWrapper;

import java.util.Set;
import java.util.function.Consumer;

public final class DeleteStaleCardConsumer implements Consumer {
    public final Set funNums;
    public final LoadCloudGroupResultWrapper wrapper;

    public DeleteStaleCardConsumer(Set funNums, LoadCloudGroupResultWrapper wrapper) {
        this.funNums = funNums;
        this.wrapper = wrapper;
    }

    @Override
    public final void accept(Object obj) {
        CardEntity cardEntity = (CardEntity) obj;
        // For example, with the set {a, b}, a stored card with funNum c is listed and deleted,
        // while a card with funNum a is kept.
        if (cardEntity != null && !this.funNums.contains(cardEntity.getFunNum())) {
            this.wrapper.getDelCardEntities().add(cardEntity);
            cardEntity.delete();
        }
    }
}

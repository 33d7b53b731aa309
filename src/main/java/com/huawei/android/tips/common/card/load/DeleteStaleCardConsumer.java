package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.wrapper.LoadCloudGroupResultWrapper;

import java.util.Set;
import java.util.function.Consumer;

/**
 * Handles one stored card against the set of funNums from the cloud response.
 */
public final class DeleteStaleCardConsumer implements Consumer {
    public final Set funNums;
    public final LoadCloudGroupResultWrapper wrapper;

    public DeleteStaleCardConsumer(Set set, LoadCloudGroupResultWrapper loadCloudGroupResultWrapper) {
        this.funNums = set;
        this.wrapper = loadCloudGroupResultWrapper;
    }

    @Override
    public final void accept(Object obj) {
        Set set = this.funNums;
        LoadCloudGroupResultWrapper loadCloudGroupResultWrapper = this.wrapper;
        CardEntity cardEntity = (CardEntity) obj;
        // Null entries are skipped, and a card whose funNum is in the set is kept.
        if (cardEntity != null && !set.contains(cardEntity.getFunNum())) {
            loadCloudGroupResultWrapper.getDelCardEntities().add(cardEntity);
            // The card is recorded in the wrapper before delete().
            cardEntity.delete();
        }
    }
}

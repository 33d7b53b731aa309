/*
 * For one stored card, finds the cloud card with the same funNum in cardList, copies the stored
 * isNew flag onto it, and adds the stored card to the wrapper's update list when the publish times
 * differ.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.wrapper.LoadCloudGroupResultWrapper;

import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

public final class CardUpdateConsumer implements Consumer {
    public final CardGroupLoader cardGroupLoader;
    /**
     * Cloud cards of one group; matching entries are changed in place.
     */
    public final List cardList;
    public final LoadCloudGroupResultWrapper wrapper;

    public CardUpdateConsumer(CardGroupLoader cardGroupLoader, List cardList, LoadCloudGroupResultWrapper wrapper) {
        this.cardGroupLoader = cardGroupLoader;
        this.cardList = cardList;
        this.wrapper = wrapper;
    }

    @Override
    public final void accept(Object obj) {
        CardEntity storedCard = (CardEntity) obj;
        boolean found = false;
        Iterator it = this.cardList.iterator();
        // The loop stops at the first matching funNum; when nothing matches, neither the cards nor
        // the wrapper change.
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            CardEntity cloudCard = (CardEntity) it.next();
            if (StringUtils.isEqual(storedCard.getFunNum(), cloudCard.getFunNum())) {
                cloudCard.setIsNew(storedCard.getIsNew());
                // A different publish time marks the stored card as updated, and the merge later
                // clears its cache.
                if (storedCard.getPublishTime() != cloudCard.getPublishTime()) {
                    this.wrapper.getUpdateCardEntities().add(storedCard);
                }
                found = true;
            }
            if (found) {
                return;
            }
        }
    }
}

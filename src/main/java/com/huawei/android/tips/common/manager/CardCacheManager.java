package com.huawei.android.tips.common.manager;

import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.dao.GroupCardDao;
import com.huawei.android.tips.common.data.entity.CardEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;

/**
 * The stored "new card" state: clearing it takes every red dot off the card groups and cards.
 */
public final class CardCacheManager {
    private CardCacheManager() {
    }

    public static CardCacheManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Marks every stored card read and every group without new cards.
     */
    public void clearAll() {
        GroupCardDao dao = DaoFactory.getInstance().getGroupCardDao();
        for (GroupEntity group : dao.getGroups()) {
            if (group.getNewCardNum() != 0) {
                group.setNewCardNum(0);
                group.update();
            }
        }
        dao.getCards().ifPresent(cards -> {
            for (CardEntity card : cards) {
                if (card.getIsNew()) {
                    card.setIsNew(false);
                    card.update();
                }
            }
        });
    }

    private static final class Holder {
        private static final CardCacheManager INSTANCE = new CardCacheManager();
    }
}

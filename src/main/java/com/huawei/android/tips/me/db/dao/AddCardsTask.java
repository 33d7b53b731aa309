/*
 * Adds a batch of device cards. First it passes every value of the card map to a
 * SessionListConsumer built on the session. Then, unless the card list is empty, it hands each
 * list element to the manager's addCard, in list order.
 */
package com.huawei.android.tips.me.db.dao;

import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import org.greenrobot.greendao.AbstractDaoSession;

import java.util.List;
import java.util.Map;

public final class AddCardsTask implements Runnable {
    public final DeviceDaoImpl manager;
    public final Map cardMap;
    public final AbstractDaoSession session;
    public final List cards;

    public AddCardsTask(DeviceDaoImpl manager, Map cardMap, AbstractDaoSession session, List cards) {
        this.manager = manager;
        this.cardMap = cardMap;
        this.session = session;
        this.cards = cards;
    }

    @Override
    public final void run() {
        List cardList = this.cards;

        // This runs before the emptiness check, so the map values are processed even when there
        // are no cards to add.
        this.cardMap.values().forEach(new SessionListConsumer(this.session));

        Logger.verbose("card size to added: {}", CommonUtils.getCollectionSize(cardList));
        if (CommonUtils.isCollectionEmpty(cardList)) {
            Logger.warn("cards is empty, no need add");
            return;
        }

        // add cards to db
        for (Object card : cardList) {
            // Each element is cast to DeviceCardEntity. An element of any other type throws
            // ClassCastException and ends the loop, after the earlier cards have already been
            // passed on.
            this.manager.addCard((DeviceCardEntity) card);
        }
    }
}

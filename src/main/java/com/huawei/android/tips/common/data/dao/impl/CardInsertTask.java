/*
 * Writes a list of cards with insert-or-replace, skipping null entries. It fetches its session
 * from the DAO it is given, and it is run through runInTx after the cards have been linked to
 * their group row.
 */
package com.huawei.android.tips.common.data.dao.impl;

import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.List;

public final class CardInsertTask implements Runnable {
    public final List cards;

    public final GroupCardDaoImpl dao;

    public CardInsertTask(GroupCardDaoImpl dao, List cards) {
        this.dao = dao;
        this.cards = cards;
    }

    @Override
    public final void run() {
        dao.getDaoSession().ifPresent(session -> {
            for (CardEntity card : (List<CardEntity>) cards) {
                if (card != null) {
                    session.insertOrReplace(card);
                }
            }
        });
    }
}

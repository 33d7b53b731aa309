/*
 * Wraps one group's cards in the order they are added; getCards returns the live list, so changes
 * made through it show up in size().
 */
package com.huawei.android.tips.home.model;

import app.util.CommonUtils;

import com.huawei.android.tips.common.model.CardGroupModel;

import java.util.List;

public class CardGroupList {
    private final List<CardGroupModel> cards = CommonUtils.newArrayList();

    public void add(CardGroupModel card) {
        cards.add(card);
    }

    public List<CardGroupModel> getCards() {
        return cards;
    }

    public int size() {
        return cards.size();
    }
}

/*
 * Marks every card in a list as read and saves it by handing each element to the shared
 * CardMarkReadConsumer.
 */
package com.huawei.android.tips.me.repository;

import java.util.List;
import java.util.function.Consumer;

/**
 * Mark the cards are read
 */
public final class CardListConsumer implements java.util.function.Consumer {
    public static final CardListConsumer INSTANCE = new CardListConsumer();

    private CardListConsumer() {
    }

    /**
     * The argument must be a List of DeviceCardEntity. An empty list does nothing.
     */
    @Override
    public void accept(Object cards) {
        ((List) cards).forEach(CardMarkReadConsumer.INSTANCE);
    }
}

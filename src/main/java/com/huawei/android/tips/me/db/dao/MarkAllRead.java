/*
 * Stateless singleton consumer that sets isRead to true on every DeviceCardEntity in a list, using
 * MarkRead. It only changes the objects, not the database.
 */
package com.huawei.android.tips.me.db.dao;

import java.util.List;
import java.util.function.Consumer;

public final class MarkAllRead implements Consumer {
    public static final MarkAllRead INSTANCE = new MarkAllRead();

    private MarkAllRead() {
    }

    @Override
    public final void accept(Object cards) {
        ((List) cards).forEach(MarkRead.INSTANCE);
    }
}

/*
 * Stateless singleton consumer that sets one DeviceCardEntity's read flag to true on the object
 * only. Persisting the change is up to the caller.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.function.Consumer;

public final class MarkRead implements Consumer {
    public static final MarkRead INSTANCE = new MarkRead();

    private MarkRead() {
    }

    @Override
    public final void accept(Object card) {
        (((DeviceCardEntity) card)).setIsRead(true);
    }
}

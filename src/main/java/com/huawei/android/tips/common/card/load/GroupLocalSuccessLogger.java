/*
 * Writes one info log when card groups load from local storage; the emitted value is ignored and
 * one INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

public final class GroupLocalSuccessLogger implements Consumer {
    public static final GroupLocalSuccessLogger INSTANCE = new GroupLocalSuccessLogger();

    private GroupLocalSuccessLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.info("load card group from local success.");
    }
}

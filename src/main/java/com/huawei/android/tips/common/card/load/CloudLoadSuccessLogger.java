/*
 * Shared stateless RxJava consumer that ignores the value it receives and writes a fixed info line
 * for a successful cloud load of card groups.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;


public final class CloudLoadSuccessLogger implements Consumer {
    public static final CloudLoadSuccessLogger INSTANCE = new CloudLoadSuccessLogger();

    private CloudLoadSuccessLogger() {
    }

    @Override
    public final void accept(Object obj) {
        Logger.info("load card group from cloud success.");
    }
}

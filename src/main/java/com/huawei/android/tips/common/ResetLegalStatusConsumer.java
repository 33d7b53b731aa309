/*
 * Given a LegalProvider, resets its user status and then subscribes to isAgreed on the io
 * scheduler; the result is not used.
 */
package com.huawei.android.tips.common;

import com.huawei.android.tips.common.provider.LegalProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

public final class ResetLegalStatusConsumer implements Consumer {
    public static final ResetLegalStatusConsumer INSTANCE = new ResetLegalStatusConsumer();

    private ResetLegalStatusConsumer() {
    }

    @Override
    public final void accept(Object provider) {
        ((LegalProvider) provider).resetUserStatus();
        ((LegalProvider) provider).isAgreed().subscribeOn(Schedulers.io()).subscribe();
    }
}

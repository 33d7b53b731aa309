/*
 * Shared consumer that starts the provider's isAgreed check on the io scheduler and subscribes
 * without handling its result.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

public final class LegalAgreedConsumer implements Consumer {
    public static final LegalAgreedConsumer INSTANCE = new LegalAgreedConsumer();

    private LegalAgreedConsumer() {
    }

    /**
     * The raw argument must be a LegalProvider; any other type fails the cast with
     * ClassCastException.
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((LegalProvider) obj).isAgreed().subscribeOn(Schedulers.io()).subscribe();
    }
}

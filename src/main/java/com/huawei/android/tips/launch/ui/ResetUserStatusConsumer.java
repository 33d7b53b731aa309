/*
 * Resets the user's legal status on a LegalProvider and then queries it again.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

public final class ResetUserStatusConsumer implements Consumer {
    public static final ResetUserStatusConsumer INSTANCE = new ResetUserStatusConsumer();

    private ResetUserStatusConsumer() {
    }

    @Override
    public final void accept(Object obj) {
        LegalProvider provider = (LegalProvider) obj;
        provider.resetUserStatus();
        // The reset runs first on the caller's thread. The isAgreed query then runs on the io
        // scheduler with its result ignored, so accept does not wait for it.
        provider.isAgreed().subscribeOn(Schedulers.io()).subscribe();
    }
}

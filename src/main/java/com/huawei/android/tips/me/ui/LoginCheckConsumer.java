/*
 * Starts a fire-and-forget user refresh in CardsRepository on the RxJava io scheduler; the
 * argument is ignored, errors become completion, and the returned Disposable is discarded.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.me.repository.CardsRepository;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

public final class LoginCheckConsumer implements Consumer {
    public static final LoginCheckConsumer INSTANCE = new LoginCheckConsumer();

    private LoginCheckConsumer() {
    }

    @Override
    public final void accept(Object object) {
        CardsRepository.getInstance().refreshUser().subscribeOn(Schedulers.io()).onErrorComplete().subscribe();
    }
}

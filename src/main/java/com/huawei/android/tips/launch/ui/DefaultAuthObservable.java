package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.core.q;

/**
 * Emits TRUE once and never calls onComplete or onError; the fragment passed to the constructor is
 * ignored.
 */
class DefaultAuthObservable extends io.reactivex.rxjava3.core.l<Boolean> {
    DefaultAuthObservable(WelcomeFragment welcomeFragment) {
    }

    @Override // io.reactivex.rxjava3.core.l
    protected void D(q<? super Boolean> observer) {
        if (observer == null) {
            Logger.warn("observer null!");
            return;
        }
        Logger.info("do not find the authObservable");
        observer.onNext(Boolean.TRUE);
    }
}

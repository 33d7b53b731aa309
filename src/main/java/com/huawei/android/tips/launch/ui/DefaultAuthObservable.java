/*
 * Supplies the authorization source that WelcomeFragment.onResume falls back to when no legal
 * provider exists; a subscriber receives a single TRUE.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;

class DefaultAuthObservable extends Observable<Boolean> {
    DefaultAuthObservable(WelcomeFragment welcomeFragment) {
    }

    @Override
    protected void subscribeActual(Observer<? super Boolean> observer) {
        // A null observer gets nothing: the warning is logged and no value is emitted.
        if (observer == null) {
            Logger.warn("observer null!");
            return;
        }
        Logger.info("do not find the authObservable");
        observer.onNext(Boolean.TRUE);
    }
}

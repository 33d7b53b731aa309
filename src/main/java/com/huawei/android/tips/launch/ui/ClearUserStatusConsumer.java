package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.function.Consumer;

/**
 * Clears the user's stored agreement through the legal provider, then tells the splash page the
 * outcome on the main thread.
 */
public final class ClearUserStatusConsumer implements Consumer<LegalProvider> {
    private final SplashActivity activity;

    public ClearUserStatusConsumer(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public void accept(LegalProvider provider) {
        provider.clearUserAgree()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .take(1)
                .subscribe(activity::onClearAgreeSuccess, activity::onClearAgreeError);
    }
}

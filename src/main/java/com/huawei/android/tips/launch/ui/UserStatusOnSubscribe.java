/*
 * Observable source for WelcomeFragment startup. It initialises app info, may record user
 * agreement, loads config and emits true.
 */
package com.huawei.android.tips.launch.ui;

import com.huawei.android.tips.common.provider.LegalProvider;
import com.huawei.android.tips.common.init.AppInitializer;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.PrivacyUtils;

import app.util.CommonUtils;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class UserStatusOnSubscribe implements ObservableOnSubscribe<Boolean> {
    public final WelcomeFragment fragment;

    public UserStatusOnSubscribe(WelcomeFragment welcomeFragment) {
        this.fragment = welcomeFragment;
    }

    @Override
    public final void subscribe(ObservableEmitter<Boolean> emitter) {
        Boolean result = Boolean.TRUE;
        AppInfoUtils.init();
        // Once the welcome page has been shown, it emits true at once and leaves the stream open
        // without completing.
        if (WelcomeFragment.welcomeShown) {
            emitter.onNext(result);
        } else {
            // && binds tighter than ||. Agreement is therefore recorded when the initializer is
            // ready, or when the provider reports agreement given offline and privacy is agreed; a
            // missing provider counts as false.
            if (AppInitializer.isReady() || (Boolean) CommonUtils.getLegalProvider()
                    .map(LegalProvider::isUserInitAgreeInNoNet).orElse(Boolean.FALSE) && PrivacyUtils.isPrivacyAgreed()) {
                CommonUtils.getLegalProvider().ifPresent(AgreeUserConsumer.INSTANCE);
            }
            // Config loads whichever way the check went, before true is emitted and the stream
            // completes.
            ConfigUtils.initConfig();
            emitter.onNext(result);
            emitter.onComplete();
        }
    }
}

/*
 * Ignores its argument and runs CardsRepository.refreshLoginState(false), passing the outcome to
 * SettingsActivity.onClearDataFinished through TmsResultNotifier or TmsErrorHandler.
 */
package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.me.repository.CardsRepository;
import com.huawei.android.tips.me.viewmodel.SettingViewModel;
import com.huawei.android.tips.me.viewmodel.TmsErrorHandler;
import com.huawei.android.tips.me.viewmodel.TmsResultNotifier;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class SettingsTmsConsumer implements Consumer {
    public final SettingsActivity activity;

    public SettingsTmsConsumer(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void accept(Object object) {
        // If nothing arrives within 15 s, timeout raises an error that goes to TmsErrorHandler.
        // Results then wait 150 ms, while RxJava's delay does not hold back errors by default.
        // Callbacks run on the main thread, because observeOn sets the downstream thread and
        // subscribeOn only moves the upstream subscription to the background scheduler.
        SettingViewModel.TmsEndCallBack action = activity::onClearDataFinished;
        // Clear the TMS data with a timeout and a short delay, then report the result back to the activity
        CardsRepository.getInstance().refreshLoginState(false).timeout(15L, TimeUnit.SECONDS).delay(150L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(ThreadUtils.getBackgroundScheduler())
                .subscribe(new TmsResultNotifier(action), new TmsErrorHandler(action), Functions.EMPTY_ACTION);
    }
}

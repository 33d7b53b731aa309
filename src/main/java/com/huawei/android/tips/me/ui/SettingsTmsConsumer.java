package com.huawei.android.tips.me.ui;

import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.me.repository.CardsRepository;
import com.huawei.android.tips.me.viewmodel.SettingViewModel;
import com.huawei.android.tips.me.viewmodel.TmsErrorHandler;
import com.huawei.android.tips.me.viewmodel.TmsResultNotifier;

import e.a.a.a.a.b_2;
import e.a.a.c.a.a_2;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public final class SettingsTmsConsumer implements Consumer {
    public final SettingsActivity activity;

    public SettingsTmsConsumer(SettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public final void accept(Object object) {
        // The argument is ignored. The same onClearDataFinished callback goes to both the result
        // notifier and the error handler, so the activity is called back from either path. The
        // values used are 15 seconds and 150 milliseconds.
        SettingViewModel.TmsEndCallBack action = activity::onClearDataFinished;
        // Clear the TMS data with a timeout and a short delay, then report the result back to the activity
        CardsRepository.getInstance().clearTmsData(false).F(15L, TimeUnit.SECONDS).i(150L, TimeUnit.MILLISECONDS)
                .u(b_2.a()).E(ThreadUtils.getBackgroundScheduler())
                .C(new TmsResultNotifier(action), new TmsErrorHandler(action), a_2.c);
    }
}

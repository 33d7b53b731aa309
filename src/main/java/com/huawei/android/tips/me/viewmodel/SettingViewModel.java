package com.huawei.android.tips.me.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.BaseViewModel;

/**
 * Settings screen; the stop-service result is handed back through TmsEndCallBack.
 */
public class SettingViewModel extends BaseViewModel {
    public SettingViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Told once whether the user's data was cleared with the agreement service.
     */
    @FunctionalInterface
    public interface TmsEndCallBack {
        void onEnd(boolean isSuccess);
    }
}

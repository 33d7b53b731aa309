package com.huawei.android.tips.me.viewmodel;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Hands the agreement service's answer (true: the user's data was cleared) to the settings screen.
 */
public class TmsResultNotifier implements Consumer<Boolean> {
    private final SettingViewModel.TmsEndCallBack callBack;

    public TmsResultNotifier(SettingViewModel.TmsEndCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void accept(Boolean result) {
        callBack.onEnd(Boolean.TRUE.equals(result));
    }
}

package com.huawei.android.tips.me.viewmodel;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A failed or timed-out request to the agreement service counts as not cleared.
 */
public class TmsErrorHandler implements Consumer<Throwable> {
    private final SettingViewModel.TmsEndCallBack callBack;

    public TmsErrorHandler(SettingViewModel.TmsEndCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.error("clear tms data failed: {}", throwable.getClass().getSimpleName());
        callBack.onEnd(false);
    }
}

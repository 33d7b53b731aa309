/*
 * Handles errors from the detail load: it logs the throwable and posts a failure event to the
 * owning view model's failure LiveData.
 */
package com.huawei.android.tips.draleria.viewmodel;

import app.event.BdEventCreator;

import com.huawei.android.tips.base.log.Logger;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 加载失败回调
 */
public final class DetailLoadFailureHandler implements Consumer<Throwable> {
    /**
     * Needed only to reach the failure LiveData of the view model that started the load.
     */
    public final DraleRiaDetailViewModel viewModel;

    @Override
    public void accept(Throwable throwable) {
        Logger.error("getDetail data failed", throwable);
        BdEventCreator.postFailure(viewModel.getFailureLiveData());
    }

    public DetailLoadFailureHandler(DraleRiaDetailViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

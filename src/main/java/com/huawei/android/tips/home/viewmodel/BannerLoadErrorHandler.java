/*
 * Turns any banner load error into a FailureModel with code 0 posted to the failure LiveData. The
 * throwable's type and message are not passed on, and postValue allows posting from any thread.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.common.model.FailureModel;
import io.reactivex.rxjava3.functions.Consumer;

public final class BannerLoadErrorHandler implements Consumer<Throwable> {
    public final HomeViewModel viewModel;

    public BannerLoadErrorHandler(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable error) {
        viewModel.getFailureLiveData().postValue(new FailureModel(0, "load banner fail"));
    }
}

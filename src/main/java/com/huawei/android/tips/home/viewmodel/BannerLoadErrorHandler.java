package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.common.model.FailureModel;

public final class BannerLoadErrorHandler implements e.a.a.b.d_2<Throwable> {
    public final HomeViewModel viewModel;

    public BannerLoadErrorHandler(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Unlike the group handler, every error, of any type or status, posts a failure.
     */
    @Override
    public final void accept(Throwable error) {
        viewModel.getFailureLiveData().h(new FailureModel(0, "load banner fail"));
    }
}

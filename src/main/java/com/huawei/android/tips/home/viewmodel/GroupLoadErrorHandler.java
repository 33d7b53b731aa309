/*
 * Posts a card group failure with code 0 for every error except an HTTP response with status 444,
 * which is dropped without any post.
 */
package com.huawei.android.tips.home.viewmodel;

import com.huawei.android.tips.common.model.FailureModel;

import retrofit2.HttpException;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 卡片分组加载异常处理.
 */
public final class GroupLoadErrorHandler implements Consumer<Throwable> {
    public final HomeViewModel viewModel;

    public GroupLoadErrorHandler(HomeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void accept(Throwable throwable) {
        // For example, an HttpException with code 500 or an IOException posts the failure, while
        // an HttpException with code 444 posts nothing.
        if (!(throwable instanceof HttpException && ((HttpException) throwable).code() == 444)) {
            viewModel.getFailureLiveData().postValue(new FailureModel(0, "load card group fail"));
        }
    }
}

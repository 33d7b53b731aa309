/*
 * Handles errors from the index load by posting a FailureModel with 0 and a fixed message to the
 * view model's failure LiveData; the throwable itself is neither logged nor passed on.
 */
package com.huawei.android.tips.draleria.viewmodel;

import com.huawei.android.tips.common.model.FailureModel;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * 索引页加载失败回调
 */
public final class IndexLoadFailureHandler implements Consumer<Throwable> {
    public final DraleRiaIndexViewModel viewModel;

    @Override
    public void accept(Throwable throwable) {
        viewModel.getFailureLiveData().postValue(new FailureModel(0, "DraleRiaIndexViewModel load draleria data fail"));
    }

    public IndexLoadFailureHandler(DraleRiaIndexViewModel viewModel) {
        this.viewModel = viewModel;
    }
}

/*
 * Error callback for loading subject domains: it logs a fixed message and posts a failure event to
 * the view model's failure live data through BdEventCreator.
 */
package com.huawei.android.tips.subject.viewmodel;

import app.event.BdEventCreator;
import com.huawei.android.tips.base.log.Logger;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Domains failure handler.
 */
public final class DomainsFailureHandler implements Consumer<Throwable> {
    public final SubjectViewModel viewModel;

    public DomainsFailureHandler(SubjectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(Throwable throwable) {
        Logger.error("loadSubjectDomains failed");
        BdEventCreator.postFailure(viewModel.getFailureLiveData());
    }
}

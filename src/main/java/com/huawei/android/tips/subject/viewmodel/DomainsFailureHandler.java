package com.huawei.android.tips.subject.viewmodel;

import app.event.BdEventCreator;
import com.huawei.android.tips.base.log.Logger;

/**
 * Domains failure handler.
 */
public final class DomainsFailureHandler implements e.a.a.b.d_2<Throwable> {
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

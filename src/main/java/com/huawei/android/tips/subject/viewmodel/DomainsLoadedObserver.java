package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.List;

/**
 * 加载专题域名成功观测者
 *
 */
public final class DomainsLoadedObserver implements Consumer<List<SubjectDomainModel>> {
    public final SubjectViewModel viewModel;

    public DomainsLoadedObserver(SubjectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void accept(List<SubjectDomainModel> subjectDomainModels) {
        Logger.info("loadSubjectDomains success");
        // Passes the mapped list, which may be empty, to the view model's domains live data.
        this.viewModel.getSubjectDomainsLiveData().postValue(subjectDomainModels);
    }
}

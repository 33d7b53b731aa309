/*
 * Reacts to failure updates by reloading subjects through the view model, but only for a
 * LoadDataFailureModel whose API is CHECK_UPDATE; other failures, including null, are ignored. The
 * reload starts before a warning with the API name and failure type is logged.
 */
package com.huawei.android.tips.index.ui;

import androidx.lifecycle.Observer;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.net.NetApiInfo;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.model.LoadDataFailureModel;
import com.huawei.android.tips.index.subjects.SubjectsViewModel;

/*
 * Observer for [FailureModel]
 */
public final class IndexFailureObserver implements Observer<FailureModel> {
    public final SubjectsViewModel presenter;

    public IndexFailureObserver(SubjectsViewModel viewModel) {
        this.presenter = viewModel;
    }

    @Override
    public void onChanged(FailureModel failureModel) {
        if (failureModel instanceof LoadDataFailureModel) {
            LoadDataFailureModel loadDataFailureModel = (LoadDataFailureModel) failureModel;
            NetApiInfo api = loadDataFailureModel.getNetApiInfo();
            // A null API also returns here, so getName is never called on null.
            if (api != NetApiInfo.CHECK_UPDATE) {
                return;
            }
            this.presenter.loadSubjects();
            Logger.warn("load fail,api:{}, reason:{}", api.getName(), loadDataFailureModel.getFailureType());
        }
    }
}

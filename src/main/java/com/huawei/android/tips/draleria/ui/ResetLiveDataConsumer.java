package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;

import java.util.function.Consumer;

public final class ResetLiveDataConsumer implements Consumer<DraleRiaIndexViewModel> {
    public static final ResetLiveDataConsumer INSTANCE = new ResetLiveDataConsumer();

    private ResetLiveDataConsumer() {
    }

    @Override
    public final void accept(DraleRiaIndexViewModel draleRiaIndexViewModel) {
        draleRiaIndexViewModel.getCategoryLiveData().j(null);
        draleRiaIndexViewModel.getCardLiveData().j(null);
        draleRiaIndexViewModel.getContentLiveData().j(null);
        draleRiaIndexViewModel.getFailureLiveData().j(null);
    }
}

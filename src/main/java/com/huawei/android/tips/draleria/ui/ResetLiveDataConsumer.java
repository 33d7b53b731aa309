/*
 * Resets an index view model's groups, icons, timestamp and failure live data to null, so
 * observers see an empty state.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.draleria.viewmodel.DraleRiaIndexViewModel;

import java.util.function.Consumer;

public final class ResetLiveDataConsumer implements Consumer<DraleRiaIndexViewModel> {
    public static final ResetLiveDataConsumer INSTANCE = new ResetLiveDataConsumer();

    private ResetLiveDataConsumer() {
    }

    @Override
    public final void accept(DraleRiaIndexViewModel draleRiaIndexViewModel) {
        // LiveData.setValue must run on the main thread, so this consumer has to be applied there;
        // each call notifies active observers with null.
        draleRiaIndexViewModel.getGroups().setValue(null);
        draleRiaIndexViewModel.getIcons().setValue(null);
        draleRiaIndexViewModel.getTimestamp().setValue(null);
        draleRiaIndexViewModel.getFailureLiveData().setValue(null);
    }
}

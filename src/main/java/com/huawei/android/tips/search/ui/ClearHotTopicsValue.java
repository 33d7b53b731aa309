/*
 * Resets the hot topics LiveData of a HotTopicsViewModel to null as one shared Consumer.
 */
package com.huawei.android.tips.search.ui;

import com.huawei.android.tips.search.viewmodel.HotTopicsViewModel;

import java.util.function.Consumer;

/**
 * Consumer to call reset the value in {@link HotTopicsViewModel#getHotTopicsLiveData()}.
 */
public final class ClearHotTopicsValue implements Consumer<HotTopicsViewModel> {
    public static final ClearHotTopicsValue INSTANCE = new ClearHotTopicsValue();

    private ClearHotTopicsValue() {
    }

    @Override
    public void accept(HotTopicsViewModel hotTopicsViewModel) {
        // LiveData.setValue must run on the main thread, so callers must invoke this from there.
        hotTopicsViewModel.getHotTopicsLiveData().setValue(null);
    }
}

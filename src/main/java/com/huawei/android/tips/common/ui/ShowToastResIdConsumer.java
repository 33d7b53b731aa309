package com.huawei.android.tips.common.ui;

import java.util.function.Consumer;

/**
 * Shows the same string resource as a toast on each activity accepted.
 */
public final class ShowToastResIdConsumer implements Consumer<BaseActivity> {
    private final int resId;

    public ShowToastResIdConsumer(int resId) {
        this.resId = resId;
    }

    @Override
    public void accept(BaseActivity activity) {
        activity.showToast(resId);
    }
}

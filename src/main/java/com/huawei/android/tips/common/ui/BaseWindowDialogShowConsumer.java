package com.huawei.android.tips.common.ui;

import java.util.function.Consumer;

/**
 * Tells each fragment whether the window's dialog now shows.
 */
public final class BaseWindowDialogShowConsumer implements Consumer<BaseFragment> {
    private final boolean isShow;

    public BaseWindowDialogShowConsumer(boolean isShow) {
        this.isShow = isShow;
    }

    @Override
    public void accept(BaseFragment fragment) {
        fragment.onBaseWindowDialogShowListener(isShow);
    }
}

/*
 * Calls a given OnCompleteListener's onComplete with the CommonVideoView captured at construction,
 * so the same view is passed to each listener this is applied to.
 */
package com.huawei.android.tips.draleria.ui.widget;

import java.util.function.Consumer;

/**
 * 完成回调通知的Consumer
 */
public final class CompleteNotifier implements Consumer<CommonVideoView.OnCompleteListener> {
    public final CommonVideoView view;

    public CompleteNotifier(CommonVideoView view) {
        this.view = view;
    }

    @Override
    public void accept(CommonVideoView.OnCompleteListener completeListener) {
        completeListener.onComplete(view);
    }
}

/*
 * Attaches the stored dialog-window activity's listeners to a popup dialog fragment and returns
 * that same fragment, so it can sit as a map step between preparing a dialog and showing it.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.function.Function;

public final class ProcessPopupDialogFragmentFunction implements Function<PopupDialogFragment<?>, PopupDialogFragment<?>> {
    public final BaseDialogWindowActivity activity;

    public ProcessPopupDialogFragmentFunction(BaseDialogWindowActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public PopupDialogFragment<?> apply(PopupDialogFragment<?> popupDialogFragment) {
        activity.attachListeners(popupDialogFragment);
        return popupDialogFragment;
    }
}

/*
 * Shows the share dialog on the stored dialog-window activity by requesting ShareFragment.class;
 * the ShareFragment passed in only triggers the call and is not read.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Consumer;

public final class ShowShareFragmentConsumer implements Consumer<ShareFragment> {
    public final BaseDialogWindowActivity activity;

    public ShowShareFragmentConsumer(BaseDialogWindowActivity dialogActivity) {
        activity = dialogActivity;
    }

    @Override
    public void accept(ShareFragment shareFragment) {
        activity.showPopupDialogFragment(ShareFragment.class);
    }
}

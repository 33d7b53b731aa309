/*
 * Captures four strings at construction and, when applied, hands them to a ShareFragment's
 * setShareData, returning the same fragment for the next chain step.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Function;

public final class ShareFragmentSetupFunction implements Function<ShareFragment, ShareFragment> {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public ShareFragmentSetupFunction(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public ShareFragment apply(ShareFragment dialog) {
        // Values go through in constructor order, first to fourth, so the constructor's parameter
        // order must match setShareData's.
        dialog.setShareData(first, second, third, fourth);
        return dialog;
    }
}

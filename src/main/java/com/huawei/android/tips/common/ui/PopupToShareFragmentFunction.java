/*
 * Casts a raw PopupDialogFragment to ShareFragment so a chain can move on to share-specific steps
 * like ShareFragmentSetupFunction; other popup types throw ClassCastException.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Function;

public final class PopupToShareFragmentFunction implements Function<PopupDialogFragment, ShareFragment> {
    public static final PopupToShareFragmentFunction INSTANCE = new PopupToShareFragmentFunction();

    private PopupToShareFragmentFunction() {
    }

    @Override
    public ShareFragment apply(PopupDialogFragment df) {
        return (ShareFragment) df;
    }
}

/*
 * A shared, stateless predicate over popup dialog fragments that picks out a share fragment
 * currently added to its host. Other dialog kinds and share fragments that are not added give
 * false.
 */
package com.huawei.android.tips.common.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Predicate;

/**
 * True for a share dialog that is attached to its page.
 */
public final class ShareFragmentAvailablePredicate implements Predicate<PopupDialogFragment<?>> {
    public static final ShareFragmentAvailablePredicate INSTANCE = new ShareFragmentAvailablePredicate();

    private ShareFragmentAvailablePredicate() {
    }

    @Override
    public boolean test(PopupDialogFragment<?> fragment) {
        // instanceof is false for null, so a null fragment gives false instead of throwing.
        return fragment instanceof ShareFragment && fragment.isAdded();
    }
}

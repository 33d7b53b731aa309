/*
 * Keeps a popup dialog fragment only when it is a ShareFragment, which guarantees that a following
 * ShareFragmentCaster cast succeeds; null never passes.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Predicate;

/**
 * 根据是否分享页筛选指定 Fragment
 *
 */
public final class ShareFragmentFilter implements Predicate<PopupDialogFragment<?>> {
    public static final ShareFragmentFilter INSTANCE = new ShareFragmentFilter();

    private ShareFragmentFilter() {}

    @Override
    public boolean test(PopupDialogFragment<?> dialogFragment) {
        return dialogFragment instanceof ShareFragment;
    }
}

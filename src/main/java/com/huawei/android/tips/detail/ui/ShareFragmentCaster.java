/*
 * Casts a popup dialog fragment to ShareFragment without a type check, so use ShareFragmentFilter
 * first. A different popup type raises ClassCastException, and null passes through unchanged.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.share.ShareFragment;

import java.util.function.Function;

/**
 * 转换 PopupDialogFragment 为 ShareFragment
 *
 */
public final class ShareFragmentCaster implements Function<PopupDialogFragment<?>, ShareFragment> {
    public static final ShareFragmentCaster INSTANCE = new ShareFragmentCaster();

    private ShareFragmentCaster() {}

    @Override
    public ShareFragment apply(PopupDialogFragment<?> dialogFragment) {
        return (ShareFragment) dialogFragment;
    }
}

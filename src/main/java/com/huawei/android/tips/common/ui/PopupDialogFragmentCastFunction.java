/*
 * Narrows a Fragment to PopupDialogFragment<?> through the stateless INSTANCE, so popup-specific
 * calls can follow; any other non-null fragment type throws ClassCastException, and null stays
 * null.
 */
package com.huawei.android.tips.common.ui;

import androidx.fragment.app.Fragment;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.function.Function;

public final class PopupDialogFragmentCastFunction implements Function<Fragment, PopupDialogFragment<?>> {
    public static final PopupDialogFragmentCastFunction INSTANCE = new PopupDialogFragmentCastFunction();

    private PopupDialogFragmentCastFunction() {
    }

    @Override
    public PopupDialogFragment<?> apply(Fragment frag) {
        return (PopupDialogFragment<?>) frag;
    }
}

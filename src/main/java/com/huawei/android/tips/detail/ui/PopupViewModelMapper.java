/*
 * Narrows a PopupDialogFragment to CommentDialogFragment through INSTANCE, its one shared object;
 * a popup of any other type makes apply throw ClassCastException instead of returning null.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.function.Function;

public final class PopupViewModelMapper implements Function {
    public static final PopupViewModelMapper INSTANCE = new PopupViewModelMapper();

    private PopupViewModelMapper() {
    }

    @Override
    public final Object apply(Object obj) {
        PopupDialogFragment fragment = (PopupDialogFragment) obj;
        return (CommentDialogFragment) fragment;
    }
}

/*
 * Casts a popup dialog fragment to CommentDialogFragment without a type check, so callers must
 * filter first. Any other subtype raises ClassCastException, and null passes through as null.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.function.Function;

/**
 * 转换 PopupDialogFragment 为 CommentDialogFragment
 *
 */
public final class CommentDialogFragmentCaster implements Function<PopupDialogFragment<?>, CommentDialogFragment> {
    public static final CommentDialogFragmentCaster INSTANCE = new CommentDialogFragmentCaster();

    private CommentDialogFragmentCaster() {}

    @Override
    public CommentDialogFragment apply(PopupDialogFragment<?> dialogFragment) {
        return (CommentDialogFragment) dialogFragment;
    }
}

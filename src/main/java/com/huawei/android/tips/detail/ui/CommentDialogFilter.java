package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.share.PopupDialogFragment;

import java.util.function.Predicate;

/**
 * Keeps only a prepared popup dialog that is the comment dialog.
 */
public final class CommentDialogFilter implements Predicate<PopupDialogFragment<?>> {
    public static final CommentDialogFilter INSTANCE = new CommentDialogFilter();

    private CommentDialogFilter() {
    }

    @Override
    public boolean test(PopupDialogFragment<?> dialogFragment) {
        return dialogFragment instanceof CommentDialogFragment;
    }
}

/*
 * Stateless shared consumer that calls setComment(null) on the CommentDialogFragment it is given;
 * use INSTANCE, since the constructor is private.
 */
package com.huawei.android.tips.detail.ui;

import java.util.function.Consumer;

public final class ClearComments implements Consumer {
    public static final ClearComments INSTANCE = new ClearComments();

    private ClearComments() {
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((CommentDialogFragment) obj).setComment(null);
    }
}

/*
 * Captures one comment model and passes it to setComment on the CommentDialogFragment it receives;
 * a non-fragment argument fails the cast with ClassCastException.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.model.CommentModel;

import java.util.function.Consumer;

public final class BindComment implements Consumer {
    public final CommentModel comment;

    public BindComment(CommentModel commentModel) {
        this.comment = commentModel;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((CommentDialogFragment) obj).setComment(this.comment);
    }
}

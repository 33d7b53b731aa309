/*
 * Consumer that detaches the stored CommentView, acting as a text watcher, from each EditText
 * passed to it.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.EditText;

import java.util.function.Consumer;

public final class CommentViewTextWatcherRemover implements Consumer {
    public final CommentView commentView;

    public CommentViewTextWatcherRemover(CommentView commentView) {
        this.commentView = commentView;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        EditText editText = (EditText) obj;
        // Removing a watcher that was never added leaves the EditText unchanged.
        editText.removeTextChangedListener(commentView);
    }
}

/*
 * Runnable that hides the vertical scrollbar of the comment scroll view reached through the
 * controller; that scroll view is looked up when run executes, not at construction.
 */
package com.huawei.android.tips.detail.ui.widget;

public final class CommentViewScrollbarDisableRunnable implements Runnable {
    public final CommentViewScrollController controller;

    public CommentViewScrollbarDisableRunnable(CommentViewScrollController commentViewScrollController) {
        this.controller = commentViewScrollController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.controller.commentView.commentsScrollView.setVerticalScrollBarEnabled(false);
    }
}

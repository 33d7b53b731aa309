/*
 * Runnable that turns the vertical scrollbar of the comment view's scroll view back on, reaching
 * the view through the animation listener at the moment it runs.
 */
package com.huawei.android.tips.detail.ui.widget;

public final class CommentViewScrollbarEnableRunnable implements Runnable {
    public final CommentViewPopupAnimListener listener;

    public CommentViewScrollbarEnableRunnable(CommentViewPopupAnimListener commentViewPopupAnimListener) {
        this.listener = commentViewPopupAnimListener;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.listener.view.commentsScrollView.setVerticalScrollBarEnabled(true);
    }
}

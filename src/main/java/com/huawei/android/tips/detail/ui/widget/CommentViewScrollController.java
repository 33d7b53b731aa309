package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.widget.AnimationController;

/**
 * The comment view's close-animation listener; it keeps its comment view for the scrollbar runnable.
 */
abstract class CommentViewScrollController extends AnimationController.AnimationListener {
    final CommentView commentView;

    CommentViewScrollController(CommentView commentView) {
        this.commentView = commentView;
    }
}

package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.utils.SoftKeyBoardManager;

/**
 * The comment view's soft-keyboard listener; it keeps its comment view for the layout runnable.
 */
abstract class CommentViewKeyboardListener implements SoftKeyBoardManager.OnSoftKeyBoardChangeListener {
    final CommentView commentView;

    CommentViewKeyboardListener(CommentView commentView) {
        this.commentView = commentView;
    }
}

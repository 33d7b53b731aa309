/*
 * Animation listener for the comment panel's pop-up. At start it calls onBegin on the view's
 * progress listener if one is set. At end it sets the sheet to ANCHORED or EXPANDED by the
 * anchored flag, then calls onEnd, posts a scrollbar-enable runnable, updates the offset and sends
 * a focus event to the comment panel.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.animation.Animator;

import com.huawei.android.tips.common.share.PopupDialogFragment;
import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

import java.util.Optional;

import app.util.CommonUtils;

/**
 * 评论面板弹出动画监听, 通知弹窗监听器开始与结束
 *
 */
class CommentViewPopupAnimListener extends AnimationController.AnimationListener {

    final boolean anchored;
    final CommentView view;

    CommentViewPopupAnimListener(CommentView view, boolean anchored) {
        this.view = view;
        this.anchored = anchored;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (anchored) {
            CommentView.setBarState(view, HwBottomSheet.SheetState.ANCHORED);
        } else {
            CommentView.setBarState(view, HwBottomSheet.SheetState.EXPANDED);
        }
        // progressListener is read when the animation ends, so a listener set or cleared after
        // construction is honoured, and a null one is skipped.
        Optional.ofNullable(view.progressListener)
                .ifPresent(PopupDialogFragment.OnPopupDialogListener::onEnd);
        // Posting defers enabling the scrollbar to a later handler message, after this callback
        // has returned.
        view.handler.post(new CommentViewScrollbarEnableRunnable(CommentViewPopupAnimListener.this));
        view.updateOffset();
        CommonUtils.sendFocusEvent(view.commentPanel);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        Optional.ofNullable(view.progressListener)
                .ifPresent(PopupDialogFragment.OnPopupDialogListener::onBegin);
    }
}

/*
 * Animation listener that, when the comment panel animation ends, sets the sheet to ANCHORED if
 * built with anchored true and to EXPANDED otherwise, and notifies no other listener.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.animation.Animator;

import com.huawei.android.tips.common.widget.AnimationController;
import com.huawei.uikit.hwbottomsheet.widget.HwBottomSheet;

/**
 * 评论面板动画结束后设置面板状态
 *
 */
class CommentViewSheetAnimListener extends AnimationController.AnimationListener {

    final boolean anchored;
    final CommentView view;

    CommentViewSheetAnimListener(CommentView view, boolean anchored) {
        this.view = view;
        this.anchored = anchored;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The base end handling runs before the sheet state changes.
        super.onAnimationEnd(animation);
        if (anchored) {
            CommentView.setBarState(view, HwBottomSheet.SheetState.ANCHORED);
        } else {
            CommentView.setBarState(view, HwBottomSheet.SheetState.EXPANDED);
        }
    }
}

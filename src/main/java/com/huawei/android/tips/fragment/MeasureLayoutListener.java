/*
 * Copies the measured sizes of the sheet's parts into the fragment's shared height fields on the
 * next global layout pass. It then unregisters itself and runs the wrapped callback, so that
 * callback always sees fresh sizes.
 */
package com.huawei.android.tips.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.huawei.android.tips.utils.ViewUtils;

/** Measures the sheet parts once laid out, then runs the pending listener. */
final class MeasureLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final OpenCommentFragment fragment;
    final View rootView;
    final ViewTreeObserver.OnGlobalLayoutListener listener;

    MeasureLayoutListener(OpenCommentFragment openCommentFragment, View view, ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener) {
        this.fragment = openCommentFragment;
        this.rootView = view;
        this.listener = onGlobalLayoutListener;
    }

    @Override
    public final void onGlobalLayout() {
        fragment.buttonsHeight = fragment.buttonsFrame.getHeight();
        fragment.slideBarHeight = fragment.slideBar.getHeight();
        // Uses the scroll view's child, which is the full tags content and not the visible
        // viewport, plus the bottom spacing.
        fragment.tagsHeight = fragment.tagsScrollView.getChildAt(0).getHeight() + fragment.tagsBottomSpacing;
        fragment.rootHeight = rootView.getHeight();
        fragment.contentHeight = fragment.buttonsHeight + fragment.slideBarHeight + fragment.tagsHeight;
        // Example: root 2000 with buttons 200, slide bar 100 and tags 600 gives content 900,
        // contentTop 1100 and halfHeight 1000.
        fragment.contentTop = fragment.rootHeight - fragment.contentHeight;
        fragment.halfHeight = fragment.rootHeight >> 1;
        // Removed so that each registration measures once. Every runAfterLayout call adds a new
        // instance.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        ViewUtils.setViewHeight(fragment.popupBackground, fragment.contentHeight);
        if (listener != null) {
            listener.onGlobalLayout();
        }
    }
}

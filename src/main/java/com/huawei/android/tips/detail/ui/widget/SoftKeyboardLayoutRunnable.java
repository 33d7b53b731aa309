/*
 * Runnable that records a new keyboard height on the comment view and then shifts the view by an
 * offset derived from that height and the navigation bar.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils;

public final class SoftKeyboardLayoutRunnable implements Runnable {
    public final CommentViewKeyboardListener listener;
    public final int keyboardHeight;

    public SoftKeyboardLayoutRunnable(CommentViewKeyboardListener listener, int keyboardHeight) {
        this.listener = listener;
        this.keyboardHeight = keyboardHeight;
    }

    @Override // java.lang.Runnable
    public final void run() {
        listener.commentView.keyboardHeight = keyboardHeight;
        int offset = listener.commentView.keyboardHeight;
        // Example: a 900 px keyboard with a shown 120 px navigation bar gives an offset of 780
        // before adjustment.
        if (DeviceUtils.isNavigationBarShown(listener.commentView.getContext())) {
            offset -= CommentView.navBarHeight;
        }
        // The view is shifted unless the device is a tablet in multi-window mode; that one case
        // leaves only the stored height changed.
        if (!DeviceUtils.isInMultiWindowMode(listener.commentView.getContext()) || !DeviceUtils.isTablet()) {
            int contentOffset = CommentView.adjustForNavBar(listener.commentView, offset);
            // In landscape with the navigation bar shown, the bar height is added back, so the
            // adjusted value from the 780 example gains 120.
            int viewOffset = DeviceUtils.isLandscape(listener.commentView.getContext())
                    && DeviceUtils.isNavigationBarShown(listener.commentView.getContext())
                    ? contentOffset + CommentView.navBarHeight : contentOffset;
            StringUtils.setViewOffset(listener.commentView, viewOffset);
        }
    }
}

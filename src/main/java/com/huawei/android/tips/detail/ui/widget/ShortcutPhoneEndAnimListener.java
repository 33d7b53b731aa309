/*
 * Animation listener that, when the phone shortcut view's animation ends, calls that view's
 * dismiss listener if one is set.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.animation.Animation;
import android.widget.PopupWindow;

import com.huawei.android.tips.detail.anim.DefaultAnimListener;

import java.util.Optional;

/**
 * 手机端快捷卡片动画结束监听
 *
 */
class ShortcutPhoneEndAnimListener implements DefaultAnimListener {

    final ShortcutViewPhoneImpl impl;

    ShortcutPhoneEndAnimListener(ShortcutViewPhoneImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // dismissListener is read at end time, so a listener assigned after construction is still
        // called, and a null one is skipped.
        Optional.ofNullable(impl.dismissListener)
                .ifPresent(PopupWindow.OnDismissListener::onDismiss);
    }
}

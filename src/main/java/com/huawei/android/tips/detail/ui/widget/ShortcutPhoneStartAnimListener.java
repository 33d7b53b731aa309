/*
 * Animation listener that, as the phone shortcut view's animation starts, passes that view's
 * scrollbar view to StringUtils.setViewState with true.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.animation.Animation;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.detail.anim.DefaultAnimListener;

/**
 * 手机端快捷卡片动画开始监听
 *
 */
class ShortcutPhoneStartAnimListener implements DefaultAnimListener {

    final ShortcutViewPhoneImpl impl;

    ShortcutPhoneStartAnimListener(ShortcutViewPhoneImpl impl) {
        this.impl = impl;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // scrollbarView is read when the animation starts, not when the listener is built.
        StringUtils.setViewState(impl.scrollbarView, true);
    }
}

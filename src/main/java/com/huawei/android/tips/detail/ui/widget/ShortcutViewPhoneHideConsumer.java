package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import com.huawei.android.tips.detail.anim.ViewAnimationHelper;

import java.util.function.Consumer;

/**
 * Clickability is turned off first, so taps during the fade from 1 to 0 are ignored.
 * ShortcutPhoneEndAnimListener handles the end of the fade.
 */
public final class ShortcutViewPhoneHideConsumer implements Consumer {
    public final ShortcutViewPhoneImpl shortcutView;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        View view = (View) obj;
        view.setClickable(false);
        ViewAnimationHelper.fadeView(view, 1.0F, 0.0F, new ShortcutPhoneEndAnimListener(shortcutView));
    }

    public ShortcutViewPhoneHideConsumer(ShortcutViewPhoneImpl shortcutView) {
        this.shortcutView = shortcutView;
    }
}

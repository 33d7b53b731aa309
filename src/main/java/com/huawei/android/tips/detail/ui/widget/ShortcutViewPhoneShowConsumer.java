/*
 * Shows a view in the phone shortcut layout and passes the ShortcutViewPhoneImpl to the fade-in's
 * animation listener.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.function.Consumer;

/**
 * Makes the view clickable and fades it in from 0 to full opacity over 300 ms.
 * ShortcutPhoneStartAnimListener receives the animation callbacks.
 */
public final class ShortcutViewPhoneShowConsumer implements Consumer {
    public final ShortcutViewPhoneImpl shortcutView;

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        View view = (View) obj;
        // Turning clickability back on undoes ShortcutViewPhoneHideConsumer, which switches it off
        // before fading out.
        view.setClickable(true);
        ShortcutPhoneStartAnimListener listener = new ShortcutPhoneStartAnimListener(shortcutView);
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(300L);
        // Fill-after holds the final alpha of 1 once the 300 ms fade ends.
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        // Visibility is set after the animation starts, so a view hidden earlier appears with the
        // fade already running.
        view.setVisibility(View.VISIBLE);
    }

    public ShortcutViewPhoneShowConsumer(ShortcutViewPhoneImpl shortcutView) {
        this.shortcutView = shortcutView;
    }
}

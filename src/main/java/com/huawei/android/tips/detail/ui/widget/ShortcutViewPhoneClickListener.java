package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import java.util.Optional;

/**
 * Passes the clicked view to shortcutView.buttonClickListener, which is read at click time. Nothing
 * happens while it is null.
 */
public final class ShortcutViewPhoneClickListener implements View.OnClickListener {
    public final ShortcutViewPhoneImpl shortcutView;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Optional.ofNullable(shortcutView.buttonClickListener).ifPresent(new ViewClickDispatchConsumer(view));
    }

    public ShortcutViewPhoneClickListener(ShortcutViewPhoneImpl shortcutView) {
        this.shortcutView = shortcutView;
    }
}

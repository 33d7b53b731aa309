package com.huawei.android.tips.detail.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.Optional;

/**
 * Forwards list item clicks to shortcutView.itemClickListener. The listener is read at click time,
 * and clicks are dropped while it is null.
 */
public final class ShortcutViewPadItemClickListener implements AdapterView.OnItemClickListener {
    public final ShortcutViewPadImpl shortcutView;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        ShortcutViewPadImpl shortcutView = this.shortcutView;
        Optional.ofNullable(shortcutView.itemClickListener).ifPresent(new ShortcutItemClickAction(shortcutView, i));
    }

    public ShortcutViewPadItemClickListener(ShortcutViewPadImpl shortcutViewPadImpl) {
        this.shortcutView = shortcutViewPadImpl;
    }
}

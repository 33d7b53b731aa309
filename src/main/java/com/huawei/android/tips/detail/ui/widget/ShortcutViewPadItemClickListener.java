/*
 * List item click listener for the pad shortcut view that hands each click, with its position, to
 * the view's itemClickListener through ShortcutItemClickAction.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.Optional;

public final class ShortcutViewPadItemClickListener implements AdapterView.OnItemClickListener {
    public final ShortcutViewPadImpl shortcutView;

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // itemClickListener is read on every click, so setting it later takes effect, and clicks
        // are dropped while it is null.
        Optional.ofNullable(shortcutView.itemClickListener).ifPresent(new ShortcutItemClickAction(shortcutView, position));
    }

    public ShortcutViewPadItemClickListener(ShortcutViewPadImpl shortcutView) {
        this.shortcutView = shortcutView;
    }
}

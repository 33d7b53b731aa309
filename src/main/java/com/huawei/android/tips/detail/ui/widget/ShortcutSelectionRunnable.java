/*
 * Runnable that moves a ListView's selection to the position the pad shortcut view's adapter
 * reports as selected.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.widget.ListView;

import com.huawei.android.tips.detail.adapter.ShortcutListAdapter;

import java.util.Optional;

public final class ShortcutSelectionRunnable implements Runnable {
    public final ShortcutViewPadImpl shortcutView;
    public final ListView listView;

    public ShortcutSelectionRunnable(ShortcutViewPadImpl shortcutView, ListView listView) {
        this.shortcutView = shortcutView;
        this.listView = listView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The adapter is read when run executes; while listAdapter is null the selection falls
        // back to position 0.
        listView.setSelection(Optional.ofNullable(shortcutView.listAdapter).map(ShortcutListAdapter::getSelectedPosition).orElse(0));
    }
}

/*
 * Adapter item click listener for the phone shortcut view; each click builds a
 * ShortcutItemClickConsumer from the adapter and position.
 */
package com.huawei.android.tips.detail.ui.widget;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.Optional;

public final class ShortcutViewPhoneItemClickListener implements OnItemClickListener {
    public final ShortcutViewPhoneImpl shortcutView;

    @Override // com.chad.library.adapter.base.listener.OnItemClickListener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Nothing runs while itemClickListener is null; it is read per click, and
        // ShortcutItemClickConsumer then ignores items that are not CardModel.
        Optional.ofNullable(shortcutView.itemClickListener)
                .ifPresent(new ShortcutItemClickConsumer(shortcutView, adapter, position));
    }

    public ShortcutViewPhoneItemClickListener(ShortcutViewPhoneImpl shortcutView) {
        this.shortcutView = shortcutView;
    }
}

package com.huawei.android.tips.detail.ui.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.android.tips.common.model.CardModel;

import java.util.function.Consumer;

/**
 * Looks up the adapter item at click time and forwards it only if it is a CardModel. Other items,
 * including null, are ignored.
 */
public final class ShortcutItemClickConsumer implements Consumer {
    public final ShortcutViewPhoneImpl shortcutView;
    public final BaseQuickAdapter adapter;
    public final int position;

    public ShortcutItemClickConsumer(ShortcutViewPhoneImpl shortcutViewPhoneImpl, BaseQuickAdapter baseQuickAdapter, int i) {
        this.shortcutView = shortcutViewPhoneImpl;
        this.adapter = baseQuickAdapter;
        this.position = i;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ShortcutViewPhoneImpl shortcutView = this.shortcutView;
        BaseQuickAdapter adapter = this.adapter;
        int position = this.position;
        AbstractShortcutView.ItemClickListener listener = (AbstractShortcutView.ItemClickListener) obj;
        Object item = adapter.getItem(position);
        if (item instanceof CardModel) {
            listener.onItemClick(shortcutView, position, (CardModel) item);
        }
    }
}

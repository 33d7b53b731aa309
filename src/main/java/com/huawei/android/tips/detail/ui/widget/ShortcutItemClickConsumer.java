/*
 * Consumer invoked with the ItemClickListener; it fetches the adapter item at the stored position
 * and forwards it, with the ShortcutViewPhoneImpl and position, to that listener.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.huawei.android.tips.common.model.CardModel;

import java.util.function.Consumer;

public final class ShortcutItemClickConsumer implements Consumer {
    public final ShortcutViewPhoneImpl shortcutView;
    public final BaseQuickAdapter adapter;
    public final int position;

    public ShortcutItemClickConsumer(ShortcutViewPhoneImpl shortcutView, BaseQuickAdapter adapter, int position) {
        this.shortcutView = shortcutView;
        this.adapter = adapter;
        this.position = position;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        AbstractShortcutView.ItemClickListener listener = (AbstractShortcutView.ItemClickListener) obj;
        Object item = adapter.getItem(position);
        // Items that are not CardModel, including null, are skipped, so the listener is only ever
        // called with a card model.
        if (item instanceof CardModel) {
            listener.onItemClick(shortcutView, position, (CardModel) item);
        }
    }
}

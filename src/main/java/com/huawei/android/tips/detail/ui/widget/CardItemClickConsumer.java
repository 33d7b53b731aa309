/*
 * Consumer that forwards a CardModel to a fixed ItemClickListener, together with the
 * ShortcutViewPadImpl and item position captured when it was built.
 */
package com.huawei.android.tips.detail.ui.widget;

import com.huawei.android.tips.common.model.CardModel;

import java.util.function.Consumer;

public final class CardItemClickConsumer implements Consumer {
    public final ShortcutViewPadImpl shortcutView;
    public final AbstractShortcutView.ItemClickListener itemClickListener;
    public final int position;

    public CardItemClickConsumer(ShortcutViewPadImpl shortcutView,
            AbstractShortcutView.ItemClickListener itemClickListener, int position) {
        this.shortcutView = shortcutView;
        this.itemClickListener = itemClickListener;
        this.position = position;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // The argument must be a CardModel, and any other type throws ClassCastException before
        // the listener runs.
        CardModel model = (CardModel) obj;
        itemClickListener.onItemClick(shortcutView, position, model);
    }
}

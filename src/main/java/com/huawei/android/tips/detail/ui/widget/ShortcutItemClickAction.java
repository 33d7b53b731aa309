package com.huawei.android.tips.detail.ui.widget;

import java.util.function.Consumer;

/**
 * 快捷卡片点击监听
 *
 */
public final class ShortcutItemClickAction implements Consumer<AbstractShortcutView.ItemClickListener> {
    public final ShortcutViewPadImpl impl;
    public final int position;

    public ShortcutItemClickAction(ShortcutViewPadImpl impl, int position) {
        this.impl = impl;
        this.position = position;
    }
    @Override
    public void accept(AbstractShortcutView.ItemClickListener clickListener) {
        // position is both the lookup key and the position handed on; if no item matches, the
        // listener is never called.
        impl.listAdapter.getCardAt(position).ifPresent(new CardItemClickConsumer(impl, clickListener, position));
    }
}

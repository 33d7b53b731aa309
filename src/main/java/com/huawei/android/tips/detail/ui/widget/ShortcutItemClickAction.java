package com.huawei.android.tips.detail.ui.widget;

import java.util.function.Consumer;

/**
 * 快捷卡片点击监听
 *
 */
public final class ShortcutItemClickAction implements Consumer<AbstractShortcutView.ItemClickListener> {
    public final ShortcutViewPadImpl impl;
    public final int valuse;

    public ShortcutItemClickAction(ShortcutViewPadImpl impl,int valuse) {

        this.impl = impl;
        this.valuse = valuse;
    }
    @Override
    public void accept(AbstractShortcutView.ItemClickListener clickListener) {
        // valuse is both the lookup key and the position handed on; if no item matches, the
        // listener is never called.
        impl.listAdapter.getCardAt(valuse).ifPresent(new CardItemClickConsumer(impl, clickListener, valuse));
    }
}

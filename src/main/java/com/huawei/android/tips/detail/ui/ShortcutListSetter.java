/*
 * Applies a card list captured at construction to an AbstractShortcutView through setCards, the
 * same steps as ShortcutListApplier; any other argument fails the cast.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.List;
import java.util.function.Consumer;

/**
 * 快捷卡片列表Set封装（动态设置）
 */
public final class ShortcutListSetter implements Consumer {
    private final List items;

    public ShortcutListSetter(List items) {
        this.items = items;
    }

    @Override
    public void accept(Object obj) {
        AbstractShortcutView view = (AbstractShortcutView) obj;
        view.setCards(items);
    }
}

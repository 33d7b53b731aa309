/*
 * Sets a captured raw List of cards on an AbstractShortcutView via setCards; the list is held as
 * given and is not copied here.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.List;
import java.util.function.Consumer;

/**
 * 应用快捷卡片数据列表
 */
public final class ShortcutListApplier implements Consumer {
    private final List items;

    public ShortcutListApplier(List items) {
        this.items = items;
    }

    @Override
    public void accept(Object obj) {
        AbstractShortcutView view = (AbstractShortcutView) obj;
        view.setCards(items);
    }
}

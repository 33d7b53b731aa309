/*
 * Gives every AbstractShortcutView it accepts the same list, fixed at construction, through
 * setCards; a null list is passed on unchanged, and other argument types throw ClassCastException.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.List;
import java.util.function.Consumer;

public final class ShortcutListConsumer implements Consumer {
    public final List shortcuts;

    @Override
    public final void accept(Object object) {
        AbstractShortcutView abstractShortcutView =
                (AbstractShortcutView) object;
        abstractShortcutView.setCards(shortcuts);
    }

    public ShortcutListConsumer(List list) {
        shortcuts = list;
    }
}

/*
 * Holds a card model and, when accepted, casts its argument to AbstractShortcutView and hands it
 * that model; any other argument type throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.function.Consumer;

public final class BindCardShortcut implements Consumer {
    public final CardModel cardModel;

    public BindCardShortcut(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        ((AbstractShortcutView) obj).setCardModel(this.cardModel);
    }
}

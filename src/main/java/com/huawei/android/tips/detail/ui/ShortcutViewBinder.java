/*
 * Hands the captured current card to a shortcut view through setCardModel. The card is fixed at
 * construction, so each change of card needs a new binder.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.function.Consumer;

/**
 * 当前卡片信息绑定给快速跳转视图
 *
 */
public final class ShortcutViewBinder implements Consumer<AbstractShortcutView> {
    public final CardModel card;

    public ShortcutViewBinder(CardModel currentCard) {
        card = currentCard;
    }

    @Override
    public void accept(AbstractShortcutView abstractShortcutView) {
        abstractShortcutView.setCardModel(card);
    }
}

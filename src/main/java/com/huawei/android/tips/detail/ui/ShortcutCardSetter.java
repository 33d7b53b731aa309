/*
 * Gives an AbstractShortcutView the CardModel captured at construction via setCardModel, matching
 * ShortcutCardApplier; casting any other argument throws ClassCastException.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.function.Consumer;

/**
 * 快捷卡片Set封装（动态设置）
 */
public final class ShortcutCardSetter implements Consumer {
    private final CardModel cardModel;

    public ShortcutCardSetter(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    @Override
    public void accept(Object obj) {
        AbstractShortcutView view = (AbstractShortcutView) obj;
        view.setCardModel(cardModel);
    }
}

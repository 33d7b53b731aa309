/*
 * Hands a captured CardModel to an AbstractShortcutView through setCardModel, the same as
 * ShortcutCardSetter; the argument must be an AbstractShortcutView.
 */
package com.huawei.android.tips.detail.ui;

import com.huawei.android.tips.common.model.CardModel;
import com.huawei.android.tips.detail.ui.widget.AbstractShortcutView;

import java.util.function.Consumer;

/**
 * 应用快捷卡片数据
 */
public final class ShortcutCardApplier implements Consumer {
    private final CardModel cardModel;

    public ShortcutCardApplier(CardModel cardModel) {
        this.cardModel = cardModel;
    }

    @Override
    public void accept(Object obj) {
        AbstractShortcutView view = (AbstractShortcutView) obj;
        view.setCardModel(cardModel);
    }
}

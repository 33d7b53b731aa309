package com.huawei.android.tips.detail.ui;

import java.util.function.Consumer;

/**
 * Shows or hides the card detail page's own controls (the page indicator) around a card.
 */
public final class ParentButtonVisibilitySetter implements Consumer<CardDetailFragment> {
    private final boolean visible;

    public ParentButtonVisibilitySetter(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void accept(CardDetailFragment fragment) {
        fragment.setIndicatorVisible(visible);
    }
}

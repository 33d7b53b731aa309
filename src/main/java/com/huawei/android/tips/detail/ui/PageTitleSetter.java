package com.huawei.android.tips.detail.ui;

import java.util.function.Consumer;

/**
 * Sets the given title on the card detail page's toolbar; an empty title leaves it unchanged.
 */
public final class PageTitleSetter implements Consumer<CardDetailFragment> {
    private final String title;

    public PageTitleSetter(String title) {
        this.title = title;
    }

    @Override
    public void accept(CardDetailFragment fragment) {
        fragment.setToolbarTitle(title);
    }
}

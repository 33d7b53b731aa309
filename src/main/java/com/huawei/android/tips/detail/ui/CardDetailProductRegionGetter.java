/*
 * Returns a detail fragment's product region, read through its params object; the single INSTANCE
 * carries no state and can be reused for any fragment.
 */
package com.huawei.android.tips.detail.ui;

import java.util.function.Function;

/**
 * 从详情 Fragment 中获取产品区域
 *
 */
public final class CardDetailProductRegionGetter implements Function<CardDetailFragment, String> {
    public static final CardDetailProductRegionGetter INSTANCE = new CardDetailProductRegionGetter();

    private CardDetailProductRegionGetter() {}

    @Override
    public String apply(CardDetailFragment cardDetailFragment) {
        return cardDetailFragment.getParams().getProductRegion();
    }
}

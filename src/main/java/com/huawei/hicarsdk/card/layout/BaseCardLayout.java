package com.huawei.hicarsdk.card.layout;

import android.content.Context;

import com.huawei.hicarsdk.card.base.CardBase;

/**
 * Card whose content is laid out by the host from the keys in params.
 */
public abstract class BaseCardLayout extends CardBase {
    public BaseCardLayout(Context context, int cardType, int cardStyle) {
        super(context, cardType, cardStyle);
    }
}

package com.huawei.hicarsdk.card;

import android.content.Context;

import com.huawei.hicarsdk.card.layout.BaseCardLayout;

/**
 * Card of a fixed host layout (icon, title, main and sub text, background, buttons).
 */
public class TypedCardLayout extends BaseCardLayout {
    public TypedCardLayout(Context context, int cardType, int cardStyle) {
        super(context, cardType, cardStyle);
    }
}

/*
 * Holds the type, style and parameter Bundle common to card requests. The constructor stores the
 * type and style, and does not keep the Context.
 */
package com.huawei.hicarsdk.card.base;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hicarsdk.card.CardRequest;

/**
 * 卡片请求基类
 */
public abstract class CardBase implements CardRequest {
    public Bundle params = new Bundle();
    public int cardType = 0;
    public int cardStyle = 0;

    public CardBase(Context context, int cardType, int cardStyle) {
        this.cardType = cardType;
        this.cardStyle = cardStyle;
    }

}

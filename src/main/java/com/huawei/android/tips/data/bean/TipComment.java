package com.huawei.android.tips.data.bean;

import android.text.TextUtils;

/**
 * The user's comment of a card: the card id and the comment (the page's comment JSON).
 */
public class TipComment {
    private final String cardId;

    private final String comment;

    public TipComment(String cardId, String comment) {
        this.cardId = cardId;
        this.comment = comment;
    }

    public String getCardId() {
        return cardId;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Whether the comment belongs to a card and has content.
     *
     * @return true when valid
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(cardId) && !TextUtils.isEmpty(comment);
    }
}

package com.huawei.android.tips.link;

import android.text.TextUtils;

import com.huawei.android.tips.common.data.dao.DaoFactory;

/**
 * Checks for links into the app's own content.
 */
public final class LinkUtil {
    private LinkUtil() {
    }

    /**
     * Whether a link to the card with this function number can be opened: the card is in the
     * card store.
     */
    public static boolean isCardAvailable(String funNum) {
        return !TextUtils.isEmpty(funNum) && DaoFactory.getInstance().getGroupCardDao().getCard(funNum).isPresent();
    }
}

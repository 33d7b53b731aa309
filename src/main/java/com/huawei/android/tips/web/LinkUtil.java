package com.huawei.android.tips.web;

import static com.huawei.android.tips.link.LinkUtil.isCardAvailable;

/**
 * Card links of a page ("hidelink:"): the page names the function numbers it links to and hides
 * the links the app answers with.
 */
public final class LinkUtil {
    private LinkUtil() {
    }

    /**
     * Whether a card link stays out of the answer: its card is stored, so the link can open and
     * the page keeps it.
     *
     * @param funNum function number of the linked card
     * @return true when the card is stored
     */
    public static boolean isHiddenLink(String funNum) {
        return isCardAvailable(funNum);
    }
}

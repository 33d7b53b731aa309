package com.huawei.android.tips.utils;

import com.huawei.android.tips.common.utils.SimpleAnonymize;

/**
 * Checks of the values a deep link or another app hands to the route screen, before they are passed
 * on and reported.
 */
public final class DeepLinkUtils {
    private DeepLinkUtils() {
    }

    /**
     * The caller as it may be passed on and reported: unknown packages are shortened, and numbers,
     * mail and address text in it are masked.
     */
    public static String checkCaller(String caller) {
        return SimpleAnonymize.correctPackageName(caller);
    }

    /**
     * A feature id that is no known fun number, kept only when it is made of letters, digits, '_'
     * and '-' (at most 100 characters); otherwise the invalid fun number. Empty stays empty.
     */
    public static String convertFunNum(String funNum) {
        return SimpleAnonymize.anonymizeFunNum(funNum);
    }

    /**
     * Whether a "type" value is an event type the reports accept (1 to 9999).
     */
    public static boolean isValidType(int type) {
        return SimpleAnonymize.isValidType(type);
    }
}

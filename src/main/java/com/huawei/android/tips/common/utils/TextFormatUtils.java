package com.huawei.android.tips.common.utils;

/**
 * Trims text that comes from outside before it is stored or reported.
 */
public final class TextFormatUtils {
    private TextFormatUtils() {
    }

    /**
     * At most maxLength characters; null gives "".
     */
    public static String truncate(String text, int maxLength) {
        if (text == null) {
            return "";
        }
        return text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /**
     * Drops control characters and the surrounding blanks.
     */
    public static String sanitize(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("\\p{Cntrl}", "").trim();
    }
}

package com.huawei.android.tips.base.utils;

/**
 * Number parsing that never throws.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /**
     * A text holding an integer as int; 0 for null or anything else.
     */
    public static int parseInt(String text) {
        return parseInt(text, 0);
    }

    /**
     * A text holding an integer as int; the default for null or anything else.
     */
    public static int parseInt(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * A number (or a text holding one) as int; 0 for anything else.
     */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : parseInt(value.toString());
    }

    /**
     * A number (or a text holding one) as float; 0 for anything else.
     */
    public static float toFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value == null) {
            return 0.0F;
        }
        try {
            return Float.parseFloat(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }
}

package com.huawei.android.tips.common.utils;

/**
 * sp utils
 */
public class DraleRiaSpUtils {
    private DraleRiaSpUtils() {
    }

    public static int getDraleRiaType() {
        // Returns 0 when draleria_type has never been stored.
        return SpUtils.getQueryPermanent().getInt("draleria_type", 0);
    }
}

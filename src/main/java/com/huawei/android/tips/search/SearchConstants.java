/*
 * Maps content type codes to a display title and to a priority number; getTitle names only type 2
 * and returns null for any other type.
 */
package com.huawei.android.tips.search;

import android.content.Context;

import com.huawei.android.tips.R;

public class SearchConstants {

    public static String getTitle(Context context, int type) {
        String title = null;
        switch (type) {
        case 2:
            title = context.getString(R.string.search_title3);
            break;
        default:
            break;
        }
        return title;
    }

    /**
     * Types 1 to 7 map to the distinct values 0 to 6, with type 2 getting 0; any other type gets
     * 5, the same as type 5.
     */
    public static int getPriority(int type) {
        int priority = 5;

        switch (type) {
        case 1:
            priority = 1;
            break;
        case 2:
            priority = 0;
            break;
        case 3:
            priority = 2;
            break;
        case 4:
            priority = 4;
            break;
        case 5:
            priority = 5;
            break;
        case 6:
            priority = 3;
            break;
        case 7:
            priority = 6;
            break;
        default:
            break;
        }
        return priority;
    }

}

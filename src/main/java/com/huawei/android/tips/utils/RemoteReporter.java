/*
 * Sends an event id and message through Reporter.e, and only logs an error when that call reports
 * failure.
 */
package com.huawei.android.tips.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.bd.Reporter;

public class RemoteReporter {
    private static String TAG = "RemoteReporter";

    public static void reportEventMessage(Context context, int eventId, String message) {
        // A null or empty message is sent as empty text.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        boolean reported = Reporter.e(context, eventId, message);
        if (!reported) {
            LogUtils.e(TAG, "There has an error!  event: " + eventId);
        }
    }
}

// Stand-in for Huawei's big-data reporting SDK (com.huawei.bd.Reporter): events are written to the
// log instead of being sent.
package com.huawei.bd;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class Reporter {
    private static final String TAG = "BdReporter";

    private Reporter() {
    }

    /** Reports a text event. */
    public static boolean e(Context context, int eventId, String message) {
        if (context == null) {
            return false;
        }
        Log.i(TAG, "event " + eventId + ": " + message);
        return true;
    }

    /** Reports a JSON event. */
    public static boolean j(Context context, int eventId, JSONObject data) {
        if (context == null) {
            return false;
        }
        Log.i(TAG, "event " + eventId + ": " + data);
        return true;
    }
}

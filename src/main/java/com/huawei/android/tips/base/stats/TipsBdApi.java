/*
 * Sends one big-data event through Reporter.j and only logs the event id when that call returns
 * false; callers get no result.
 */
package com.huawei.android.tips.base.stats;

import android.content.Context;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.bd.Reporter;

import org.json.JSONObject;

/**
 * Big-data event reporting through the big-data reporter.
 */
public final class TipsBdApi {
    private TipsBdApi() {
    }

    public static void report(Context context, int eventId, JSONObject data) {
        if (!Reporter.j(context, eventId, data)) {
            Logger.warn("bd report failed, event {}", eventId);
        }
    }
}

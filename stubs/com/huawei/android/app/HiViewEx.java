// Stand-in for EMUI's HiView event reporting (HiViewEx): events are written to the log.
package com.huawei.android.app;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class HiViewEx {
    private static final String TAG = "HiViewEx";

    private HiViewEx() {
    }

    public static HiEventEx byJson(int eventId, JSONObject data) {
        return new HiEventEx(eventId, data);
    }

    public static int report(HiEventEx event) {
        if (event == null) {
            return -1;
        }
        Log.i(TAG, "event " + event.eventId + " app=" + event.packageName + " data=" + event.data);
        return 0;
    }

    public static final class HiEventEx {
        private final int eventId;
        private final JSONObject data;
        private String packageName;

        HiEventEx(int eventId, JSONObject data) {
            this.eventId = eventId;
            this.data = data;
        }

        public HiEventEx putAppInfo(Context context) {
            packageName = context == null ? null : context.getPackageName();
            return this;
        }
    }
}

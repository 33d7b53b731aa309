// Stand-in for HMS push's HmsMessaging: remembers whether push is turned on (there is no push
// service to tell); each switch completes at once, successfully.
package com.huawei.hms.push;

import android.content.Context;
import android.util.Log;

import com.huawei.hmf.tasks.Task;

public class HmsMessaging {
    private static final String TAG = "HmsMessaging";
    private static volatile boolean pushOn = true;

    private HmsMessaging() {
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging();
    }

    public Task<Void> turnOnPush() {
        pushOn = true;
        Log.i(TAG, "push turned on");
        return Task.forResult(null);
    }

    public Task<Void> turnOffPush() {
        pushOn = false;
        Log.i(TAG, "push turned off");
        return Task.forResult(null);
    }

    public boolean isPushOn() {
        return pushOn;
    }
}

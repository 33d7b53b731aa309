// Stand-in for HMS push's HmsMessageService: the service HMS Core would bind to hand over new tokens
// and messages. No HMS Core here, so nothing calls it; binding answers no binder.
package com.huawei.hms.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HmsMessageService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onNewToken(String token) {
    }

    public void onTokenError(Exception exception) {
    }
}

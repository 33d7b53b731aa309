// Stand-in for the MeeTime (CaaS) share kit entry point. MeeTime is not installed on this host:
// init answers the callback with onError(ERROR_NOT_INSTALLED) and never hands out a ShareHandler.
package com.huawei.caas.messageservice;

import android.content.Context;
import android.util.Log;

public class CaasShareManager {
    /**
     * Error code given to ShareCallback.onError when the MeeTime service is not on the device.
     */
    public static final int ERROR_NOT_INSTALLED = 2001;

    private static final String TAG = "CaasShareManager";

    private static final CaasShareManager INSTANCE = new CaasShareManager();

    private ShareCallback callback;

    public static CaasShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * Binds to the MeeTime service; here the service is never present.
     */
    public void init(Context context, ShareCallback callback) {
        this.callback = callback;
        Log.i(TAG, "MeeTime share service not installed");
        if (callback != null) {
            callback.onError(ERROR_NOT_INSTALLED);
        }
    }

    /**
     * Unbinds; the callback hears onSuccess.
     */
    public void release() {
        ShareCallback old = callback;
        callback = null;
        if (old != null) {
            old.onSuccess();
        }
    }
}

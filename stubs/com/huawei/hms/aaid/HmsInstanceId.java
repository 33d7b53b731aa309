// Stand-in for HMS push's HmsInstanceId: HMS Core is not on this device, so there is no push token:
// getToken answers "" (as HMS does before a token arrives), deletions succeed with nothing to delete.
package com.huawei.hms.aaid;

import android.content.Context;
import android.util.Log;

import com.huawei.hms.common.ApiException;

public class HmsInstanceId {
    private static final String TAG = "HmsInstanceId";

    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    public String getToken(String appId, String scope) throws ApiException {
        if (context == null) {
            throw new ApiException(907135000, "context is null");
        }
        Log.i(TAG, "no push service on this device: no token for app " + appId);
        return "";
    }

    public void deleteToken(String appId, String scope) throws ApiException {
        if (context == null) {
            throw new ApiException(907135000, "context is null");
        }
        Log.i(TAG, "deleteToken: no token held");
    }

    public void deleteAAID() throws ApiException {
        if (context == null) {
            throw new ApiException(907135000, "context is null");
        }
        Log.i(TAG, "deleteAAID: no AAID held");
    }
}

/*
 * Forwards a share message to the ShareSender given at construction, but only for message types 1
 * and 2; otherwise it returns error code 2005.
 */
package com.huawei.caas.messageservice;

import android.content.Context;
import android.util.Log;

public class ShareHandler {
    private static final int ERROR_CAAS_PARAM_INVALID = 2005;
    private static final String TAG = "CaaSShareHandler";

    private ShareSender sender;

    public int sendShareMsg(int type, ShareMessageInfo shareInfo) {
        Log.i(TAG, "sendShareMsgInfo" + type);
        if (this.sender != null) {
            boolean isParamValid = true;
            // A type of 3, for example, logs an error and falls through to return 2005.
            if (!(type == 1 || type == 2)) {
                Log.e(TAG, "only groups and chatting are supported.");
                isParamValid = false;
            }
            if (isParamValid) {
                return this.sender.sendShareMessage(type, shareInfo);
            }
        }
        // This return is also reached when no sender was supplied, so a null sender and an
        // unsupported type both yield 2005.
        return ERROR_CAAS_PARAM_INVALID;
    }

    protected ShareHandler(ShareSender sender, Context context) {
        this.sender = sender;
    }
}

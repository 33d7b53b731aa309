/*
 * Receives HMS push token refreshes and only logs them; the token is neither stored nor forwarded.
 */
package com.huawei.android.tips.common.hms;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.hms.push.HmsMessageService;

public class PushHmsTokenService extends HmsMessageService {
    @Override
    public void onNewToken(String pushToken) {
        Logger.info("HMS PUSH onNewToken ok.");
    }
}

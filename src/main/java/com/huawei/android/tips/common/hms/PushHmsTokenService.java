package com.huawei.android.tips.common.hms;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.hms.push.HmsMessageService;

public class PushHmsTokenService extends HmsMessageService {
    @Override // com.huawei.hms.push.HmsMessageService
    public void onNewToken(String pushToken) {
        LogUtils.info("HMS PUSH onNewToken ok.");
    }
}

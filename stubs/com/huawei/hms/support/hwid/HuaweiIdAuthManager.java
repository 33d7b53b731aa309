// Stand-in for HMS account kit's HuaweiIdAuthManager: gives the (signed-out) sign-in service.
package com.huawei.hms.support.hwid;

import android.content.Context;

import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Context context, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(context, params);
    }
}

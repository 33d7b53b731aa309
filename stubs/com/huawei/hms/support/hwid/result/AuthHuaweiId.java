// Stand-in for HMS account kit's AuthHuaweiId: the signed-in Huawei ID, given by the sign-in service
// stand-in only when a local account is signed in (see HuaweiIdAuthService).
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public class AuthHuaweiId extends AbstractAuthAccount {
    public AuthHuaweiId(String uid, String displayName, String accessToken) {
        this.uid = uid;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }
}

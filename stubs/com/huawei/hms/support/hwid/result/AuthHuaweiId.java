// Stand-in for HMS account kit's AuthHuaweiId: the signed-in Huawei ID (never given here: the
// stand-in is always signed out).
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.feature.result.AbstractAuthAccount;

public class AuthHuaweiId extends AbstractAuthAccount {
}

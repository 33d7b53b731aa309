// Stand-in for HMS account kit's HuaweiIdAuthService, as on a device without HMS Core: no account is
// signed in (silent sign-in fails with SIGN_IN_REQUIRED) and the sign-in intent names the HMS account
// activity, which no app here answers.
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class HuaweiIdAuthService {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.signIn";
    public static final String HMS_PACKAGE = "com.huawei.hwid";

    private final Context context;
    private final HuaweiIdAuthParams params;

    public HuaweiIdAuthService(Context context, HuaweiIdAuthParams params) {
        this.context = context;
        this.params = params;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(SIGN_IN_ACTION);
        intent.setPackage(HMS_PACKAGE);
        if (context != null) {
            intent.putExtra("callerPackage", context.getPackageName());
        }
        if (params != null) {
            intent.putExtra("scopes", params.getScopes().toArray(new String[0]));
        }
        return intent;
    }

    public Task<AuthHuaweiId> silentSignIn() {
        return Task.forException(new ApiException(ApiException.SIGN_IN_REQUIRED, "no account signed in"));
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}

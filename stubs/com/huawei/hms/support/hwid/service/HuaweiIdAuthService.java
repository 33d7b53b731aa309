// Stand-in for HMS account kit's HuaweiIdAuthService, as on a device without HMS Core: no account is
// signed in (silent sign-in fails with SIGN_IN_REQUIRED) and the sign-in intent names the HMS account
// activity, which no app here answers. With the system property "hwid.signedIn" set to true a plain
// local account is signed in instead: silent sign-in gives its uid, nickname and access token.
package com.huawei.hms.support.hwid.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.util.UUID;

public class HuaweiIdAuthService {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.signIn";
    public static final String HMS_PACKAGE = "com.huawei.hwid";
    public static final String SIGNED_IN_PROPERTY = "hwid.signedIn";
    public static final String LOCAL_UID = "10000001";
    public static final String LOCAL_NICKNAME = "Local user";

    /** The local account's access token, issued once for this process. */
    private static final String LOCAL_TOKEN = UUID.randomUUID().toString();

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
        if (Boolean.getBoolean(SIGNED_IN_PROPERTY)) {
            return Task.forResult(new AuthHuaweiId(LOCAL_UID, LOCAL_NICKNAME, LOCAL_TOKEN));
        }
        return Task.forException(new ApiException(ApiException.SIGN_IN_REQUIRED, "no account signed in"));
    }

    public Task<Void> signOut() {
        return Task.forResult(null);
    }
}

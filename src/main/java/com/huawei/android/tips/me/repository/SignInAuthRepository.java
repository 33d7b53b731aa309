/*
 * Holds one account auth service, configured to request the access token, profile and uid, and
 * exposes its sign-in intent wrapped in SafeIntent and its silent sign-in task. Both accessors are
 * package-private, so only this package can call them.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.AppContext;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 登录中间层
 */
public class SignInAuthRepository {
    private final HuaweiIdAuthService service;

    private SignInAuthRepository() {
        HuaweiIdAuthParams params = new HuaweiIdAuthParamsHelper()
                .setAccessToken().setProfile().setUid().createParams();
        service = HuaweiIdAuthManager.getService(AppContext.getApplication(), params);
    }

    /**
     * 获取登录跳转的intent
     *
     * @return intent
     */
    SafeIntent getSafeSignInIntent() {
        return new SafeIntent(service.getSignInIntent());
    }

    /**
     * 静默登录
     *
     * @return 登录任务
     */
    Task<AuthHuaweiId> querySilentSignIn() {
        return service.silentSignIn();
    }

    /**
     * The holder class delays building the service until the instance is first used.
     */
    static class SignInAuthRepositoryHolder {
        static final SignInAuthRepository INSTANCE = new SignInAuthRepository();
    }
}

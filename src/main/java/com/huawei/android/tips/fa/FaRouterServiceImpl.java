/*
 * Router service, registered with ARouter at the fa path, that passes privacy agree and cancel
 * events to FaServiceManager using a stored application context. init must run first: until it
 * gets a non-null context, both notify methods return without acting. Agreeing also saves
 * fa_agreement_notified as true, which FaOtaNotifyTask checks before notifying.
 */
package com.huawei.android.tips.fa;

import app.util.CommonUtils;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.common.router.service.FaRouterService;
import com.huawei.android.tips.fa.service.FaServiceManager;

/**
 * FA路由服务实现
 *
 */
@Route(path = "/fa/RouterService/fa")
public class FaRouterServiceImpl implements FaRouterService {
    private Context context;

    @Override
    public void init(Context context) {
        if (context == null) {
            return;
        }
        Logger.info("FaRouterServiceImp init");
        // The application context is stored instead of the caller's, so the service does not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void notifyPrivacyAgree() {
        if (context == null) {
            return;
        }
        Logger.info("FaRouterServiceImp notifyPrivacyAgree");
        FaServiceManager.getInstance().notifyPrivacyAgreeToFa(context);
        // The flag is written only after FaServiceManager has been notified; apply saves it
        // asynchronously.
        PrefsEditor editor = CommonUtils.getSubjectPreferencesEditor();
        editor.putBoolean("fa_agreement_notified", true);
        editor.apply();
    }

    @Override
    public void notifyPrivacyCancel() {
        if (context == null) {
            return;
        }
        Logger.info("FaRouterServiceImp notifyPrivacyCancel");
        FaServiceManager.getInstance().notifyPrivacyCancelToFa(context);
    }
}

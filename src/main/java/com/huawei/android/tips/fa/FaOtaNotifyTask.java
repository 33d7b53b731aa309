/*
 * Singleton runnable that notifies an FA OTA event only when three conditions hold: FA is enabled,
 * privacy is confirmed, and the fa_agreement_notified preference is still false. When they do, it
 * calls AppStateNotifier.notifyFaOta with the application.
 */
package com.huawei.android.tips.fa;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.state.AppStateNotifier;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.PrivacyUtils;

/**
 * FA Ota通知任务
 *
 */
public final class FaOtaNotifyTask implements Runnable {
    public static final FaOtaNotifyTask INSTANCE = new FaOtaNotifyTask();

    private FaOtaNotifyTask() {
    }

    @Override
    public void run() {
        Logger.info("RxThreadUtils begin");
        // The short-circuit skips the preference read when FA is off or privacy is unconfirmed.
        // FaRouterServiceImpl.notifyPrivacyAgree sets this flag to true, which stops later runs
        // from notifying.
        boolean status = DeviceUtils2.isFaEnabled() && PrivacyUtils.isPrivacyConfirmed()
                && !CommonUtils.getSubjectPreferences().getBoolean("fa_agreement_notified", false);
        if (status) {
            Logger.info("checkFaOtaNotify true");
            AppStateNotifier.notifyFaOta(AppContext.getApplication());
        }
    }
}

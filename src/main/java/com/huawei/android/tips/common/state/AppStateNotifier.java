/*
 * Looks up the FA module's FaRouterService through ARouter and sends it agree or cancel according
 * to the current privacy flag; the alias methods all end in notifyStateChanged.
 */
package com.huawei.android.tips.common.state;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.router.service.FaRouterService;
import com.huawei.android.tips.common.utils.PrivacyUtils;

import java.util.Optional;

/**
 * Tells the HarmonyOS side (the FA module) about the user's privacy decision whenever it may have
 * changed.
 */
public final class AppStateNotifier {
    private AppStateNotifier() {
    }

    public static void notifyAppState(Context context) {
        notifyStateChanged(context);
    }

    public static void notifyState(Context context) {
        notifyStateChanged(context);
    }

    public static void notifyChanged(Context context) {
        notifyStateChanged(context);
    }

    public static void notifyFaOta(Context context) {
        notifyStateChanged(context);
    }

    public static void notifyStateChanged(Context context) {
        // The flag is read and logged even when no FA module is present, so the log records each
        // notify.
        boolean isAgreed = PrivacyUtils.isPrivacyAgreed();
        Logger.info("notify privacy state, agreed: {}", isAgreed);
        // When ARouter finds no provider it gives null, and then nothing is sent.
        Optional.ofNullable(ARouter.getInstance().navigation(FaRouterService.class)).ifPresent(service -> {
            if (isAgreed) {
                service.notifyPrivacyAgree();
            } else {
                service.notifyPrivacyCancel();
            }
        });
    }
}

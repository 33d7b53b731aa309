// Stand-in for the HarmonyOS side's service ability com.huawei.ohos.tips.ability.FaServiceAbility, which
// the app binds (fa.service.FaServiceManager through me.AbilityConnector) to tell it the user's privacy
// decision. No HarmonyOS here: a plain bound service answering with the app's IFaRemoteInterface binder
// and keeping the last decision it was told.
package com.huawei.ohos.tips.ability;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.huawei.android.tips.fa.IFaRemoteInterface;

import java.util.concurrent.atomic.AtomicReference;

public class FaServiceAbility extends Service {
    private static final String TAG = "FaServiceAbility";
    private static final AtomicReference<Boolean> PRIVACY_AGREED = new AtomicReference<>();

    /** The last decision the app told: true agreed, false withdrawn, null nothing told yet. */
    public static Boolean getPrivacyAgreed() {
        return PRIVACY_AGREED.get();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new IFaRemoteInterface.Stub() {
            @Override
            public boolean isPrivacyAgree() {
                return Boolean.TRUE.equals(PRIVACY_AGREED.get());
            }

            @Override
            public void onPrivacyAgree() {
                Log.i(TAG, "privacy agreed");
                PRIVACY_AGREED.set(Boolean.TRUE);
            }

            @Override
            public void onPrivacyCancel() {
                Log.i(TAG, "privacy withdrawn");
                PRIVACY_AGREED.set(Boolean.FALSE);
            }

            // The HarmonyOS side has no addresses or tag of its own: it asks the app's FaService.
            @Override
            public String getHaTagId() {
                return null;
            }

            @Override
            public String getTipsServer() {
                return null;
            }

            @Override
            public String getHaServer() {
                return null;
            }
        };
    }
}

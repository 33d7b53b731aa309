/*
 * Lazily created singleton that keeps the phone service host in the "abraod_record" preferences.
 * writephoneserviceUrl copies the static value that GetStationInfoEx sets after a successful
 * station lookup. Until such a run succeeds, it commits without changing anything.
 * getPhoneserviceUrl reads the value back: an empty string when nothing has been stored, null when
 * no context is given.
 */
package com.huawei.android.tips.search.spstorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.android.tips.search.task.GetStationInfoEx;
import com.huawei.android.tips.utils.LogUtils;

public final class AbroadSharePreferences {
    private static final String TAG = "AbroadSharePreferences";

    private static AbroadSharePreferences instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public synchronized static AbroadSharePreferences getInstance() {
        if (instance == null) {
            instance = new AbroadSharePreferences();
        }
        return instance;
    }

    private AbroadSharePreferences() {
    }

    public String getPhoneserviceUrl(Context context) {
        if (context == null) {
            return null;
        }

        String returnUrl = null;

        SharedPreferences abroadSP = context.getSharedPreferences("abraod_record", Context.MODE_MULTI_PROCESS);

        if (abroadSP == null) {
            LogUtils.d(TAG, "getPhoneserviceUrl file getAbroadConfigureInfo.xml cannot find");
        } else {
            // Strips every slash, so a stored "host.example/" comes back as "host.example".
            returnUrl = abroadSP.getString("phoneserviceUrl", "").replace("/", "");

            LogUtils.d(TAG, "getPhoneserviceUrl()-->url = " + returnUrl);
        }

        return returnUrl;
    }

    public void writephoneserviceUrl(Context context) {
        if (context == null)
            return;

        SharedPreferences abroadSP = context.getSharedPreferences("abraod_record", Context.MODE_MULTI_PROCESS);
        if (null == abroadSP) {
            LogUtils.d(TAG, "writephoneserviceUrl can not create abroad_record xml!");
            return;
        }

        SharedPreferences.Editor editor = abroadSP.edit();
        String phoneserviceUrl = GetStationInfoEx.getPhoneserviceUrl();
        if (null != phoneserviceUrl) {
            editor.putString("phoneserviceUrl", phoneserviceUrl);
        }
        // commit writes synchronously on the calling thread and runs even when nothing was put.
        editor.commit();
    }
}

// Stand-in for the AppGallery update SDK (UpdateSdkAPI): every check answers "no update" (status 3,
// the app is the latest version) on the main thread; there is never an update dialog to show.
package com.huawei.updatesdk;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public final class UpdateSdkAPI {
    /** Status extra value: the installed version is the latest. */
    public static final int STATUS_NO_UPGRADE = 3;

    private static final String TAG = "UpdateSdkAPI";
    private static volatile CheckUpdateCallBack pending;

    private UpdateSdkAPI() {
    }

    public static void checkTargetAppUpdate(Context context, String packageName, CheckUpdateCallBack callBack) {
        Log.i(TAG, "check update of " + packageName + ": no update");
        answerNoUpdate(callBack);
    }

    public static void checkClientOTAUpdate(Context context, CheckUpdateCallBack callBack, boolean isShowImmediate,
            int checkIntervalDays, boolean isMinVersion) {
        Log.i(TAG, "check client update: no update");
        answerNoUpdate(callBack);
    }

    public static void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean isExit) {
        Log.i(TAG, "showUpdateDialog: nothing to update");
    }

    public static void releaseCallBack() {
        pending = null;
    }

    private static void answerNoUpdate(CheckUpdateCallBack callBack) {
        if (callBack == null) {
            return;
        }
        pending = callBack;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (pending != callBack) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("status", STATUS_NO_UPGRADE);
            callBack.onUpdateInfo(intent);
        });
    }
}

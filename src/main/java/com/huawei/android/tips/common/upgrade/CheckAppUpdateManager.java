/*
 * Wraps the update SDK in a lazily created singleton. checkAppUpdate or checkAppUpdateClient
 * stores a caller callback and starts an SDK query, and the SDK answers through
 * checkUpdateCallBack, whose onUpdateInfo feeds processUpdateInfo. That method reports the button
 * choice and handles a cancelled compulsory update. It then dispatches on the status extra, either
 * to show the update dialog or to notify the caller. Permanent preferences hold the last seen
 * version code, the must-update flag and the last dialog time, so this state survives restarts.
 * Each check first calls unRegister, dropping any earlier caller callback.
 */
package com.huawei.android.tips.common.upgrade;

import android.content.Context;
import android.content.Intent;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.NumberUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.bd.BdEventType;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.AppPropertyUtils;
import com.huawei.android.tips.common.utils.SpUtils;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.util.Optional;

public class CheckAppUpdateManager {
    /**
     * Sentinel -99 is the default for every missing intent extra and the invalid result of
     * getBdReportVal.
     */
    private static final int CODE_UPDATE_DEFAULT = -99;

    /**
     * Window in milliseconds within which isRepeatShow suppresses a second dialog.
     */
    private static final long UPDATE_DIALOG_SHOW_INTERVAL_LONG = 800;

    /**
     * Set by hasNewVersion and read by showUpdateDialog, it keeps the last offered update until a
     * newer response replaces it.
     */
    private ApkUpgradeInfo apkUpgradeInfo;

    private CheckAppUpdateCallback checkAppUpdateCallback;

    /**
     * Only onUpdateInfo acts on the SDK reply; the other callbacks just log.
     */
    private CheckUpdateCallBack checkUpdateCallBack = new CheckUpdateCallBack() {

        @Override
        public void onMarketInstallInfo(Intent intent) {
            Logger.warn("onMarketInstallInfo callback but tips not support!");
        }

        @Override
        public void onMarketStoreError(int responseCode) {
            Logger.debug("onMarketStoreError responseCode: {}", responseCode);
        }

        @Override
        public void onUpdateInfo(Intent intent) {
            processUpdateInfo(intent);
        }

        @Override
        public void onUpdateStoreError(int responseCode) {
            Logger.debug("onMarketStoreError responseCode: {}", responseCode);
        }
    };

    private CheckAppUpdateManager() {

    }

    public static CheckAppUpdateManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Maps button status 101 to 1 and 100 to 0, and any other value to -99, which
     * processUpdateInfo treats as "do not report".
     */
    private int getBdReportVal(int buttonStatus) {
        switch (buttonStatus) {
            case 101:
                return 1;
            case 100:
                return 0;
            // 异常
            default:
                Logger.warn("upgrade button status not valid");
                return CODE_UPDATE_DEFAULT;
        }
    }

    /**
     * The caller is told needUpdate before the dialog is attempted, and the dialog itself can
     * still be skipped by the null and repeat checks in showUpdateDialog.
     */
    private void hasNewVersion(final SafeIntent intent, int dialogStatus) {
        // 获取应用更新信息
        Serializable serializable = intent.getSerializableExtra("updatesdk_update_info");

        // 如果 当前没有弹更新框 且 有更新信息 则启动弹出更新框
        boolean needShowUpdateDialog
                = ((serializable instanceof ApkUpgradeInfo) && (dialogStatus != 10002));
        if (!needShowUpdateDialog) {
            Logger.info("Upgrade dialog is showing");
            return;
        }

        apkUpgradeInfo = (ApkUpgradeInfo) serializable;
        Logger.info("need update!");
        // 有更新告知
        Optional.ofNullable(checkAppUpdateCallback)
                .ifPresent(callBack -> callBack.needUpdate(intent));
        showUpdateDialog(AppGlobal.getContext());
    }

    /**
     * Overwrites the stored code on every call, so it returns true only once per version increase:
     * stored 100 and current 101 gives true and stores 101, and the next call compares 101 with
     * 101 and gives false.
     */
    private boolean isAppUpgrade() {
        long appCodeLocal = SpUtils.getQueryPermanent().getLong("app_version_code");
        long appCodeNow = AppInfoUtils.getAppVersionCode();

        PrefsEditor spEditor = SpUtils.getEditorPermanent();
        spEditor.put("app_version_code", appCodeNow);
        spEditor.apply();

        return appCodeNow > appCodeLocal;
    }

    /**
     * 是否强制更新
     */
    private boolean isMustUpdate() {
        return SpUtils.getQueryPermanent().getBoolean("is_app_must_update", false);
    }

    /**
     * 短时间不能显示多次系统更新框
     * @return 是否在短时间内重复显示
     */
    private boolean isRepeatShow() {
        // Math.abs also treats a clock moved backwards as recent: last 10000 and now 10500 gives a
        // gap of 500, which is under 800, so the dialog counts as a repeat.
        long lastTime = SpUtils.getQueryPermanent().getLongOrDefault("app_update_dialog_show_time", 0L);
        return (Math.abs(System.currentTimeMillis() - lastTime) < UPDATE_DIALOG_SHOW_INTERVAL_LONG);
    }

    private void processUpdateInfo(Intent intent) {
        if (intent == null) {
            Logger.warn("intent is null!");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(intent);
        int dialogStatus = safeIntent.getIntExtra("dialogstatus", CODE_UPDATE_DEFAULT);
        int buttonStatus = safeIntent.getIntExtra("buttonstatus", CODE_UPDATE_DEFAULT);

        // 上报系统升级结果
        int bdReportVal = getBdReportVal(buttonStatus);
        if (bdReportVal != CODE_UPDATE_DEFAULT) {
            Reporter.bd(BdEventType.APP_UPDATE).putStatus(String.valueOf(bdReportVal)).report();
        }

        // 强更新且选择不更新
        boolean compulsoryUpdateCancel = safeIntent.getBooleanExtra("compulsoryUpdateCancel", false);
        // A cancelled compulsory update with dialog status 10001 sets the must-update flag,
        // finishes every activity and skips the status switch. The flag makes the next
        // checkAppUpdateClient call take the full check path.
        if (compulsoryUpdateCancel && dialogStatus == 10001) {
            PrefsEditor spEditor = SpUtils.getEditorPermanent();
            spEditor.put("is_app_must_update", true);
            spEditor.apply();
            Logger.info("Must upgrade but not, exit the application");
            AppGlobal.finishAllActivity();
            return;
        }

        int updateStatusCode = safeIntent.getIntExtra("status", CODE_UPDATE_DEFAULT);
        Logger.log("update status code:{}, dialog status code:{}", updateStatusCode, dialogStatus);
        // Every other response clears the must-update flag before the switch, including error and
        // cancel statuses.
        PrefsEditor spEditor = SpUtils.getEditorPermanent();
        spEditor.put("is_app_must_update", false);
        spEditor.apply();

        // Status 7 offers the update, and status 3 calls onLatestVersion and then noNeedUpdate.
        // Statuses 5 and 4 only log, and -99 does nothing. Any other value calls noNeedUpdate.
        switch (updateStatusCode) {
            // 未获取到状态, 不处理
            case CODE_UPDATE_DEFAULT:
                break;
            // 检测完成, 有新版本
            case 7:
                hasNewVersion(safeIntent, dialogStatus);
                break;
            // 检测完成, 是最新版本, 无需升级
            case 3:
                Logger.info("It's latest version");
                // 告知检测完成
                Optional.ofNullable(checkAppUpdateCallback)
                        .ifPresent(callBack -> {
                            callBack.onLatestVersion();
                            callBack.noNeedUpdate();
                        });
                break;
            // 检测出错
            case 5:
                Logger.warn("Upgrade fail");
                break;
            // 用户取消升级
            case 4:
                Logger.info("User clicks to cancel upgrade");
                break;
            default:
                Logger.info("no need update!");
                // 无需升级告知
                Optional.ofNullable(checkAppUpdateCallback)
                        .ifPresent(CheckAppUpdateCallback::noNeedUpdate);
                break;
        }
    }

    private void showUpdateDialog(Context context) {
        if (context == null || apkUpgradeInfo == null) {
            Logger.warn("context or apkUpgradeInfo is null, show update dialog fail");
            return;
        }
        if (isRepeatShow()) {
            return;
        }
        // 显示应用更新弹框
        UpdateSdkAPI.showUpdateDialog(context, apkUpgradeInfo, false);
        Logger.info("compulsoryUpdateFromSDK: " + apkUpgradeInfo.getIsCompulsoryUpdate_());
        Logger.info("marketVersionCodeFromSDK: " + apkUpgradeInfo.getVersionCode_());
        // The time is stored only after the dialog has been requested, so the 800 ms window starts
        // from an actual show.
        PrefsEditor spEditor = SpUtils.getEditorPermanent();
        spEditor.put("app_update_dialog_show_time", System.currentTimeMillis());
        spEditor.apply();
    }

    /**
     * 检查应用市场更新
     */
    public void checkAppUpdate(Context context, CheckAppUpdateCallback checkAppUpdateCallback) {
        // unRegister runs before the null check, so even a rejected call clears the previous
        // callback.
        unRegister();
        if (context == null || checkAppUpdateCallback == null) {
            Logger.warn("context or checkAppUpdateCallback is null, register fail");
            return;
        }
        this.checkAppUpdateCallback = checkAppUpdateCallback;
        UpdateSdkAPI.checkTargetAppUpdate(context, AppInfoUtils.getAppId(), checkUpdateCallBack);
    }

    public void checkAppUpdateClient(Context context, CheckAppUpdateCallback checkAppUpdateCallback) {
        // The authorization gate comes before unRegister, so an unauthorized call leaves any
        // existing registration in place.
        if (!UserAuthManager.isAuthSuccess()) {
            Logger.info("User does not agree the agreement or statement");
            return;
        }
        unRegister();
        if (context == null) {
            Logger.warn("context is null, register fail");
            return;
        }
        if (!NetUtils.isConnected(context)) {
            Logger.info("Net connect fail, do not check update");
            return;
        }
        // Unlike checkAppUpdate, this path accepts a null callback; every use goes through
        // Optional, so a null callback is simply not notified.
        this.checkAppUpdateCallback = checkAppUpdateCallback;
        // 升级场景或者强制升级后,有机会检测应用市场更新,否则只做OTA升级
        if (isAppUpgrade() || isMustUpdate()) {
            // isAppUpgrade runs first and records the current version code; when it is true,
            // isMustUpdate is not read. In this branch, the OTA check gets no callback and the SDK
            // reply arrives through checkTargetAppUpdate.
            Logger.info("It's OTA or force upgrade, call check upgrade interface");
            UpdateSdkAPI.checkClientOTAUpdate(context, null, false,
                    NumberUtils.parseInt(AppPropertyUtils.CHECK_UPDATE_TIME_INTERVAL), false);
            UpdateSdkAPI.checkTargetAppUpdate(context, AppInfoUtils.getAppId(), checkUpdateCallBack);
            return;
        }

        Logger.info("Call check upgrade interface with 3-day limit");
        // Outside the upgrade and must-update cases, checkUpdateCallBack is handed to the OTA
        // check instead, with the interval parsed from CHECK_UPDATE_TIME_INTERVAL.
        UpdateSdkAPI.checkClientOTAUpdate(context, checkUpdateCallBack, false,
                NumberUtils.parseInt(AppPropertyUtils.CHECK_UPDATE_TIME_INTERVAL), false);
    }

    /**
     * The SDK callbacks are released only when a caller callback is held; the reference is cleared
     * in every case.
     */
    public void unRegister() {
        Logger.info("unRegister");
        // 通知更新进度的接口
        // 如果不想收到回调，release对应的接口。
        Optional.ofNullable(checkAppUpdateCallback).ifPresent(callBack -> UpdateSdkAPI.releaseCallBack());
        checkAppUpdateCallback = null;
    }

    /**
     * needUpdate and noNeedUpdate must be implemented. onLatestVersion is optional and, for status
     * 3, runs just before noNeedUpdate.
     */
    public abstract static class CheckAppUpdateCallback {
        public abstract void needUpdate(final Intent intent);

        public abstract void noNeedUpdate();

        public void onLatestVersion() {
            // to be override
        }
    }

    /**
     * The holder's static field is created on the first getInstance call, and JVM class
     * initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final CheckAppUpdateManager INSTANCE = new CheckAppUpdateManager();
    }
}

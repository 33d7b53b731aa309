/*
 * Handles voice-assistant manual requests on a private HandlerThread and returns JSON strings to
 * the registered callback, one Bundle per string. handleEvent queues each intent;
 * handleManualEvent either runs a data sync or parses action, target and message id, which stay in
 * fields so later broadcasts and message-bus events can repeat the same query. Local OK and CANCEL
 * notification broadcasts and the "cachedServerData" bus message lead back into getVoiceData or a
 * resend of results. finish stops the thread and removes the receiver and bus listeners. A static
 * flag shared by all instances lets only one sync run at a time.
 */
package com.huawei.android.tips.hivoice.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.RemoteException;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.data.SyncDBDataThread;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.DataUpdateEntity;
import com.huawei.android.tips.hivoice.ManualJson.HiVoiceParseJson;
import com.huawei.android.tips.hivoice.ManualJson.ManualJsonManager;
import com.huawei.android.tips.loader.TipLoader;
import com.huawei.android.tips.loader.net.UrlManager;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.BroadcastUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;
import com.huawei.hivoice.ISettingsServiceCallback;

import java.util.List;

public class ManualController {
    private static final String TAG = "ManualController";
    private Context mContext;
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private HiVoiceParseJson mHiVoiceParseJson;
    private ManualJsonManager mManualJsonManager;
    private ISettingsServiceCallback mCallback;
    private String mAction;
    private String mTarget;
    private String mMsgId;
    /**
     * Static, so it is shared by every controller; it is read and written only while holding the
     * class lock, in tryStartSync and at the end of syncData.
     */
    private static boolean isSyncingData = false;
    /**
     * -1 means no error; otherwise it holds 100001, 100004 or an errorType taken from a
     * cacheTipError message during the current sync.
     */
    private int syncDataError = -1;
    /**
     * OK work is posted to the handler thread, while CANCEL is handled directly inside onReceive.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }

            final String action = intent.getAction();
            LogUtils.i(TAG, "TipsNotificationBroadcastReceiver action = " + action);
            if ("com.huawei.tips.OKNOTIFICATION".equals(action)) {
                mHandler.post(new Runnable() {
                    public void run() {
                        handleUserDeclarationOKEvent();
                    }
                });
            } else if ("com.huawei.tips.CANCELNOTIFICATION".equals(action)) {
                // Reading the field once into a local keeps the null check and the use on the same
                // object; it is null until a request has been parsed, and then nothing is sent.
                ManualJsonManager manager = mManualJsonManager;
                if (manager == null) {
                    return;
                }
                List<String> liststr = manager.getManualJsonString();
                int nCount = liststr.size();
                LogUtils.i(TAG, "nCount = " + nCount);
                for (int nLop = 0; nLop < nCount; nLop++) {
                    sendCallback(getCallbackBundle(liststr.get(nLop)));
                }
            }
        }
    };

    /**
     * Null until handleUserDeclarationOKEvent loads it from ManualTipsManager; it is compared with
     * mTarget to choose between answering at once and waiting for cached server data.
     */
    private String strAllTips = null;
    private MessageBus.MessageListener mVoiceMessageListener = new MessageBus.MessageListener() {
        @Override
        public void onMessage(BaseMessage message) {
            if (message == null) {
                return;
            }
            String messageName = message.getMessageName();
            switch (messageName) {
                case "cachedServerData":
                    LogUtils.i(TAG, "receive download data suc message , start get voic data from db");
                    // A null mTarget means no valid request has been parsed, so there is nothing
                    // to answer; the search-all target is answered in handleUserDeclarationOKEvent
                    // and so is skipped here.
                    if (mTarget != null && !mTarget.equals(strAllTips)) {
                        getVoiceData();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ManualController(Context context) {
        mContext = context;
        mHandlerThread = new HandlerThread("ManualController");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
        mHiVoiceParseJson = null;
        mManualJsonManager = null;
        BroadcastUtils.registerLocalReceiver(mReceiver, "com.huawei.tips.OKNOTIFICATION",
                "com.huawei.tips.CANCELNOTIFICATION");
    }

    /**
     * Runs on the handler thread after the OK broadcast. The bus listener is registered before the
     * sync thread starts, so it is already in place when that thread runs.
     */
    private void handleUserDeclarationOKEvent() {
        DBDataManager.init();
        strAllTips = ManualTipsManager.getInstance().getSearchAll();
        MessageBus.getInstance().register(this, "cachedServerData", mVoiceMessageListener);
        new SyncDBDataThread().start();
        // Search-all requests are answered right away; other targets wait for the
        // "cachedServerData" message.
        if (mTarget.equals(strAllTips)) {
            getVoiceData();
        }
        LogUtils.i(TAG, "start load data...");
    }

    /**
     * Repeats the last parsed request with a new ManualJsonManager, using the stored action,
     * target and message id, and sends every resulting string to the callback.
     */
    private void getVoiceData() {
        LogUtils.i(TAG, "handleOKEvent");
        if (mManualJsonManager != null) {
            mManualJsonManager = null;
        }
        mManualJsonManager = new ManualJsonManager(mContext);
        List<String> liststr = mManualJsonManager.getManualJsonString(mAction, mTarget, mMsgId);
        int nCount = liststr.size();
        LogUtils.i(TAG, "nCount = " + nCount);
        for (int nLop = 0; nLop < nCount; nLop++) {
            sendCallback(getCallbackBundle(liststr.get(nLop)));
            MessageBus.getInstance().unRegister(this);
        }
    }

    /**
     * Called on the binder thread; posting makes all request handling run one at a time on the
     * controller's own thread.
     */
    public void handleEvent(final Intent intent) {
        LogUtils.i(TAG, "handleEvent");
        mHandler.post(new Runnable() {
            public void run() {
                handleManualEvent(intent);
            }
        });
    }

    private void handleManualEvent(Intent intent) {
        if (mContext != null) {
            // Both flags default to true, so a sync starts only when the category update is still
            // flagged and the guide flag is already false, e.g. true and false starts it, true and
            // true does not.
            SharedPreferences sp = mContext.getSharedPreferences("update_data", Context.MODE_PRIVATE);
            boolean localFlag = sp.getBoolean("is_need_update_category", true);
            boolean userFlag = sp.getBoolean("show_guide_dialog", true);
            if (localFlag && !userFlag) {
                LogUtils.i(TAG, "sp.getBoolean(KEY_IS_UPDATE_CATEGORY = true");
                MessageBus.getInstance().register(this, "cachedServerData", mVoiceMessageListener);
                new SyncDBDataThread().start();
            }
        }
        LogUtils.i(TAG, "handleManualEvent");
        if (intent == null) {
            LogUtils.e(TAG, "intent is null");
            return;
        }

        // DBDataManager.init runs whenever UrlManager reports no EMUI version.
        if (null == UrlManager.getEmuiVersion()) {
            LogUtils.i(TAG, "UrlManager.getEmuiVersion() == null-------");
            DBDataManager.init();
        }

        // A request with checkTipsUpdate set only syncs data; it is not parsed and sends no
        // callback.
        boolean needUpdate = intent.getBooleanExtra("checkTipsUpdate", false);
        LogUtils.d(TAG, "needUpdate = " + needUpdate);
        if (needUpdate) {
            syncData();
            return;
        }

        if (mHiVoiceParseJson != null) {
            mHiVoiceParseJson = null;
        }
        // An invalid payload ends the request without a callback and leaves the previous action,
        // target and message id in place.
        mHiVoiceParseJson = new HiVoiceParseJson(intent);
        if (!mHiVoiceParseJson.isValidJson()) {
            LogUtils.e(TAG, "mHiVoiceParseJson is invalid");
            return;
        }
        mAction = mHiVoiceParseJson.getAction();
        mTarget = mHiVoiceParseJson.getTarget();
        mMsgId = mHiVoiceParseJson.getMessageId();
        if (mManualJsonManager != null) {
            mManualJsonManager = null;
        }
        mManualJsonManager = new ManualJsonManager(mContext);
        List<String> liststr = mManualJsonManager.getManualJsonString(mAction, mTarget, mMsgId);
        int nCount = liststr.size();
        LogUtils.i(TAG, "nCount = " + nCount);
        for (int nLop = 0; nLop < nCount; nLop++) {
            sendCallback(getCallbackBundle(liststr.get(nLop)));
        }
    }

    /**
     * Runs synchronously on the handler thread. It downloads only when the remote other-data
     * update time is newer than the local other-in time, then stores the outcome in preferences
     * and posts importServerData on success or cacheTipError with the code. If the remote time
     * parses to 0, the code becomes 100001; with a local time of 0 nothing downloads and the error
     * is posted.
     */
    private void syncData() {
        LogUtils.i(TAG, "start import data");
        if (!tryStartSync()) {
            LogUtils.i(TAG, "syncing data.");
        } else {
            // Reset on each run so an earlier failure does not mark this one as failed.
            syncDataError = -1;
            TipLoader tipLoader = TipLoader.getInstance();
            tipLoader.downLoadOtherDataUpdateXml();
            long otherDataUpdateTime = DBDataManager.parseOtherDataUpdateFromXml();
            LogUtils.i(TAG, "[run] otherDataUpdateTime: " + otherDataUpdateTime);

            DataUpdateEntity dataUpdateEntity = DBDataManager.getDataUpdateEntity();
            long localUpdateTime = StringUtils.getTimeFromStr(dataUpdateEntity.getOtherInTime());
            LogUtils.i(TAG, "[run] localUpdateTime : " + localUpdateTime);

            if (otherDataUpdateTime == 0) {
                syncDataError = 100001;
            }

            if (otherDataUpdateTime > localUpdateTime) {
                LogUtils.i(TAG, "[run]start download data");
                // During the table download, this listener copies any errorType from a
                // cacheTipError message into syncDataError; it is unregistered after the import
                // finishes.
                MessageBus.getInstance().register(this, "cacheTipErrorInner", new MessageBus.MessageListener() {
                    @Override
                    public void onMessage(BaseMessage message) {
                        LogUtils.i(TAG,"[onMessage] getMessageName : " + message.getMessageName());
                        if(StringUtils.equalsIgnoreCase(message.getMessageName(), "cacheTipError")) {
                            Bundle bundle = message.getBundle();
                            if (bundle != null) {
                                if (bundle.containsKey("errorType")) {
                                    syncDataError = bundle.getInt("errorType", syncDataError);
                                }
                            }
                        }
                        LogUtils.i(TAG,"[onMessage] syncDataError : " + syncDataError);
                    }
                });
                tipLoader.downLoadOtherTable();
                LogUtils.i(TAG, "[run]finish download data");

                String otherDataUpdateTimeStr = StringUtils.getDateTimeForYMDHM(otherDataUpdateTime / 1000);
                // The new time is only stored as otherTime here; it becomes otherInTime, the value
                // the next run compares against, only when the whole sync ends without error.
                dataUpdateEntity.setOtherTime(otherDataUpdateTimeStr);
                DBDataManager.updateDataUpdateEntity(dataUpdateEntity);
                LogUtils.i(TAG, "[run]start import data to db");
                boolean updateSuccess = DBDataManager.importData();
                LogUtils.i(TAG, "[run]fisish import data to db");
                 MessageBus.getInstance().unRegister("cacheTipErrorInner", this);
                if (!updateSuccess) {
                    syncDataError = 100004;
                }
            }

            SharedPreferences sp = AppContext.getInstance().getApplication()
                    .getSharedPreferences("update_data", Context.MODE_PRIVATE);
            // On success the error keys are removed from preferences; on failure the flag and code
            // are saved there and also sent in the message bundle under errorType.
            if (syncDataError == -1) {
                dataUpdateEntity.setOtherInTime(dataUpdateEntity.getOtherTime());
                DBDataManager.updateDataUpdateEntity(dataUpdateEntity);
                sp.edit().remove("is_update_category_error").apply();
                sp.edit().remove("update_category_errortype").apply();
                NormalMessage message = new NormalMessage("importServerData");
                MessageBus.getInstance().postNormalMessage(message);
            } else {
                sp.edit().putBoolean("is_update_category_error", true).apply();
                sp.edit().putInt("update_category_errortype", syncDataError).apply();
                NormalMessage message = new NormalMessage("cacheTipError");
                Bundle bundle = new Bundle();
                bundle.putInt("errorType", syncDataError);
                message.setBundle(bundle);
                MessageBus.getInstance().postNormalMessage(message);
            }

            // Uses the same class lock as tryStartSync so the flag is reset consistently for every
            // controller.
            synchronized (ManualController.class) {
                isSyncingData = false;
            }
            LogUtils.i(TAG, "[run]finish import data");
            LogUtils.e(TAG, "sync finish");
        }
    }

    /**
     * Test and set in one locked step: only the caller that sets the flag gets true, and later
     * callers get false until syncData clears it.
     */
    private static synchronized boolean tryStartSync() {
        if (isSyncingData) {
            return false;
        }
        isSyncingData = true;
        return true;
    }

    /**
     * Wraps one JSON string under the manualtip_result key, the key sendCallback logs and the
     * client reads.
     */
    private Bundle getCallbackBundle(String strJson) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("manualtip_result", strJson);
        return bundle;
    }

    /**
     * Without a registered callback the result is dropped; a RemoteException, such as when the
     * client process has died, is logged and not rethrown.
     */
    private void sendCallback(Bundle bundle) {
        if (mCallback == null) {
            return;
        }

        LogUtils.d(TAG, "result is:" + bundle.getString("manualtip_result"));
        try {
            mCallback.onResult(bundle);
        } catch (RemoteException e) {
            LogUtils.e(TAG, "onResult error:" + e.getMessage());
        }
    }

    public void setCallback(ISettingsServiceCallback cb) {
        mCallback = cb;
    }

    /**
     * HandlerThread.quit stops the looper without running requests still queued, so work posted
     * before finish may never run.
     */
    public void finish() {
        LogUtils.i(TAG, "finish");
        if (mHandlerThread != null) {
            mHandlerThread.quit();
            mHandlerThread = null;
        }

        MessageBus.getInstance().unRegister(this);
        BroadcastUtils.unregisterLocalReceiver(mReceiver);
    }
}

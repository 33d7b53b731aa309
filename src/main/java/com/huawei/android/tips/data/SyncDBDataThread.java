/*
 * Checks whether the server has newer "other" data and, if so, downloads it and imports it into
 * the database. The remote update time is parsed from a freshly downloaded XML and compared with
 * the otherInTime stored locally. During the download a temporary bus listener collects error
 * codes. The outcome is written to the "update_data" SharedPreferences and then broadcast:
 * "importServerData" on success, or "cacheTipError" with an errorType extra on failure. A static
 * flag keeps two runs from overlapping.
 */
package com.huawei.android.tips.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.BaseMessage;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.data.model.DataUpdateEntity;
import com.huawei.android.tips.loader.TipLoader;
import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;

/**
 * 自动更新线程类.
 */
public class SyncDBDataThread extends Thread {
    private static final String TAG = SyncDBDataThread.class.getSimpleName();

    /**
     * The static synchronized setter locks the same class monitor as the block in run, so every
     * read and write of this flag goes through one lock.
     */
    private static boolean isSyncingData = false; // 是否正在更新，防止重复更新

    private static synchronized void setIsSyncingData(boolean syncing) {
        SyncDBDataThread.isSyncingData = syncing;
    }

    /**
     * Stays -1 while no step has failed; any other value sends run down the failure branch.
     */
    private int syncDataError = -1; // 更新服务器所有数据 -> 数据库失败错误码

    @Override
    public void run() {
        LogUtils.i(TAG, "start import data");
        synchronized (SyncDBDataThread.class) {
            if (isSyncingData) {
                LogUtils.i(TAG, "syncing data.");
                return ;
            }
            setIsSyncingData(true);
        }
        TipLoader tipLoader = TipLoader.getInstance();
        tipLoader.downLoadOtherDataUpdateXml();
        long otherDataUpdateTime = DBDataManager.parseOtherDataUpdateFromXml();
        LogUtils.i(TAG, "[run] otherDataUpdateTime: " + otherDataUpdateTime);
        DataUpdateEntity dataUpdateEntity = DBDataManager.getDataUpdateEntity();
        long localUpdateTime = StringUtils.getTimeFromStr(dataUpdateEntity.getOtherInTime());
        LogUtils.i(TAG, "[run] localUpdateTime : " + localUpdateTime);

        // A parsed time of 0 is recorded as error 100001, even if the comparison below is skipped.
        if (otherDataUpdateTime == 0) {
            syncDataError = 100001;
        }
        // 此条件为有数据更新，下载更新数据包并导入
        if (otherDataUpdateTime > localUpdateTime) {
            LogUtils.i(TAG, "[run]start download data");
            // Registered before downloading, so any "cacheTipError" posted during the download or
            // import overwrites syncDataError with its errorType. If errorType is absent, the
            // current value is kept.
            MessageBus.getInstance().register(this, "cacheTipErrorInner",
                new MessageBus.MessageListener() {
                    @Override
                    public void onMessage(BaseMessage message) {
                        LogUtils.i(TAG, "[onMessage] getMessageName : " + message.getMessageName());
                        if (StringUtils.equalsIgnoreCase(message.getMessageName(), "cacheTipError")) {
                            Bundle bundle = message.getBundle();
                            if (bundle != null && bundle.containsKey("errorType")) {
                                syncDataError = bundle.getInt("errorType", syncDataError);
                            }
                        }
                        LogUtils.i(TAG, "[onMessage] syncDataError : " + syncDataError);
                    }
                });

            tipLoader.downLoadOtherTable();
            LogUtils.i(TAG, "[run]finish download data");
            // The remote time is divided by 1000 before formatting; for example 1500000000000
            // becomes 1500000000.
            String otherDataUpdateTimeStr = StringUtils.getDateTime(otherDataUpdateTime / 1000);
            // This changes only the in-memory entity; it reaches the database only through the
            // success branch below.
            dataUpdateEntity.setOtherTime(otherDataUpdateTimeStr);
            LogUtils.i(TAG, "[run]start import data to db");
            boolean updateSuccess = DBDataManager.importData();
            LogUtils.i(TAG, "[run]fisish import data to db");

            // Unregistered before this run posts its own "cacheTipError", so the listener never
            // receives that message.
            MessageBus.getInstance().unRegister("cacheTipErrorInner", this);

            // A failed import replaces any code the listener stored with 100004.
            if (!updateSuccess) {
                syncDataError = 100004;
            }
        }

        SharedPreferences sp = AppContext.getInstance().getApplication().getSharedPreferences("update_data", Context.MODE_PRIVATE);
        if (syncDataError == -1) {
            // Copying otherTime into otherInTime makes the next run's local time equal this remote
            // time. Further downloads are then skipped until the server time increases.
            dataUpdateEntity.setOtherInTime(dataUpdateEntity.getOtherTime());
            DBDataManager.updateDataUpdateEntity(dataUpdateEntity);
            sp.edit().remove("is_update_category_error").apply();
            sp.edit().remove("update_category_errortype").apply();
            NormalMessage message = new NormalMessage("importServerData");
            MessageBus.getInstance().postNormalMessage(message);
        } else {
            // Both error keys persist across runs until a later successful sync removes them.
            sp.edit().putBoolean("is_update_category_error", true).apply();
            sp.edit().putInt("update_category_errortype", syncDataError).apply();

            NormalMessage message = new NormalMessage("cacheTipError");
            Bundle bundle = new Bundle();
            bundle.putInt("errorType", syncDataError);
            message.setBundle(bundle);
            MessageBus.getInstance().postNormalMessage(message);
        }
        // The flag is cleared on both branches, after the result has been broadcast.
        setIsSyncingData(false);
        LogUtils.i(TAG, "[run]finish import data");
    }
}

/*
 * Runs a background job that calls DBDataManager.cacheDBData and then posts a "cachedServerData"
 * message on the bus. A static flag, checked and set under the class lock, makes any run that
 * starts while another is in progress log and return at once.
 */
package com.huawei.android.tips.data;

import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.data.manager.DBDataManager;
import com.huawei.android.tips.utils.LogUtils;

/**
 * 缓存数据线程类.
 */
public class CacheDataThread extends Thread {
    private static final String TAG = CacheDataThread.class.getSimpleName();

    /**
     * Shared by every instance, so at most one caching job passes the check at a time.
     */
    private static volatile boolean isCachingData = false;

    @Override
    public void run() {
        LogUtils.i(TAG, "start cache data");
        // Checking and setting the flag inside one lock stops two threads from both seeing false.
        synchronized (CacheDataThread.class) {
            if (isCachingData) {
                LogUtils.i(TAG, "caching data.");
                return ;
            }
            setIsCachingData(true);
        }
        DBDataManager.cacheDBData();
        NormalMessage message = new NormalMessage("cachedServerData");
        MessageBus.getInstance().postNormalMessage(message);
        // Cleared only after the message is posted.
        setIsCachingData(false);
        LogUtils.i(TAG, "[run]finish cache data");
    }

    /**
     * Sets whether data is being cached.
     *
     * @param isCachingData Whether is caching data.
     */
    public static void setIsCachingData(boolean isCachingData) {
        CacheDataThread.isCachingData = isCachingData;
    }
}

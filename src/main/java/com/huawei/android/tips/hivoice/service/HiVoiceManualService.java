package com.huawei.android.tips.hivoice.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.android.tips.hivoice.HiVoiceBinder;
import com.huawei.android.tips.utils.LogUtils;

/**
 * Bound service that hands every client the same HiVoiceBinder. The binder is created in onCreate
 * and released in onDestroy.
 */
public class HiVoiceManualService extends Service {
    private HiVoiceBinder mbinder;

    @Override
    public void onCreate() {
        LogUtils.i("HiVoiceManualService", "HiVoiceManualService onCreate");
        super.onCreate();
        mbinder = new HiVoiceBinder(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.i("HiVoiceManualService", "HiVoiceManualServiceonBind");
        return mbinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.i("HiVoiceManualService", "HiVoiceManualService onUnBind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        LogUtils.i("HiVoiceManualService", "HiVoiceManualService onDestroy");
        // Guarded because onDestroy may run when there is no binder.
        if (mbinder != null) {
            mbinder.destroy();
            mbinder = null;
        }
    }
}

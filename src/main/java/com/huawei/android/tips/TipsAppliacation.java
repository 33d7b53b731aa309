/*
 * Sets up the app's modules and keeps process-wide static handles at start-up. onCreate first
 * initialises CommonModule and ManualModule with their initer objects, then registers the
 * application with AppContext. Last, it fills the static context, Handler and thread id that the
 * static getters return; before that they return null or 0.
 */
package com.huawei.android.tips;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Process;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.serive.CommonModule;
import com.huawei.android.tips.serive.ManualModule;

public class TipsAppliacation extends Application {

    private static Context sCtx;

    private static Handler sHandler;

    private static long sThreadID;

    @Override
    public void onCreate() {
        super.onCreate();
        initModules();
        AppContext.getInstance().setApplication(this);
        init(getApplicationContext());
    }

    /**
     * Each field is set only on the first call, and later calls keep the earlier values. The
     * Handler binds to the calling thread's looper, which is the main thread when called from
     * Application.onCreate.
     */
    private static synchronized void init(Context context) {
        if (sCtx == null) {
            sCtx = context;
        }

        if (sHandler == null) {
            sHandler = new Handler();
        }

        // Zero counts as unset, so only a zero id would be replaced by a later call.
        if (sThreadID == 0) {
            sThreadID = Process.myTid();
        }
    }

    public static Context getContext() {
        return sCtx;
    }

    public static Handler getHandler() {
        return sHandler;
    }

    public static long getThreadID() {
        return sThreadID;
    }

    private void initModules() {
        CommonModule.INST.init(this, new CommonIniter());

        ManualModule.INST.init(this, new ManualIniter());
    }
}

/*
 * Initializes GRS and the reporter once, on the first request made while the network is connected.
 * Every request is forwarded, whether or not initialization ran.
 */
package com.huawei.android.tips.common.data.net.interceptor;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.grs.TipsGrsManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

// GRS在请求时初始化，保证同一时刻只有一个请求执行初始化。
public class GrsInitInterceptor implements Interceptor {
    /**
     * volatile makes the flag written inside the lock visible to the unlocked first check, so once
     * it is set, later requests skip the lock.
     */
    private static volatile boolean isInit = false;

    private static final Object LOCK = new Object();

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (!isInit) {
            synchronized (LOCK) {
                // Checked again under the lock so that threads that queued behind the initializer
                // don't run it twice. When there is no network the flag stays false and a later
                // request tries again.
                if (!isInit && NetUtils.isNetworkConnected(AppGlobal.getContext())) {
                    Logger.info("init grs and ha");
                    TipsGrsManager.init();
                    Reporter.init();
                    isInit = true;
                }
            }
        }
        return chain.proceed(chain.request());
    }
}

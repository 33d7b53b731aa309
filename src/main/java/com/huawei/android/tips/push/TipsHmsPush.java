/*
 * Obtains and deletes the HMS push token, keeping in memory whether a token is held and when it
 * was last refreshed. init checks the context and the push, privacy and test-mode conditions.
 * getPushToken then gates on the one-day refresh window and a static in-flight flag before running
 * fetchPushToken on a background thread. The flag is cleared when a fetch ends or setHasToken is
 * called, and asyncDelPushId resets the state so the next init fetches again.
 */
package com.huawei.android.tips.push;

import android.app.Activity;
import android.content.Context;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.AGConnectOptionsBuilder;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.TestModeFlag;
import com.huawei.android.tips.common.utils.DeviceUtils2;
import com.huawei.android.tips.common.utils.PrivacyUtils;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.common.ApiException;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicBoolean;

public class TipsHmsPush {
    private static final TipsHmsPush INSTANCE = new TipsHmsPush();

    /**
     * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000.
     */
    private static final long MAX_UPDATE_TIME_SPAN = (long) (1000 * 60 * 60 * 24);
    private static final String FIELD_APP_ID = "client/app_id";
    private static final String FIELD_HCM = "HCM";

    /**
     * Set while a fetch is queued or running so concurrent getPushToken calls return early; it is
     * static, so all callers share it.
     */
    private static final AtomicBoolean IS_CHECK_PUSH = new AtomicBoolean(false);

    /**
     * Volatile because fetchPushToken and syncDelPushId write these fields on pool threads while
     * callers read them.
     */
    private volatile boolean hasToken;
    private volatile long lastUpdateTime;

    public static TipsHmsPush getInstance() {
        return INSTANCE;
    }

    public void init(Context context, boolean includeActivity) {
        if (context == null) {
            Logger.warn("fail init:param is null.");
            return;
        }
        if (!canMessagePushClientConnect()) {
            Logger.warn("fail init:canMessagePushClientConnect return false.");
            return;
        }

        getPushToken(context, includeActivity);
    }

    /**
     * Records a token state set from outside and restarts the refresh window; it also clears the
     * in-flight flag so a later getPushToken is not blocked.
     */
    public void setHasToken(boolean hasToken) {
        this.hasToken = hasToken;
        this.lastUpdateTime = System.currentTimeMillis();
        IS_CHECK_PUSH.set(false);
    }

    public void asyncDelPushId() {
        CompletableFuture.runAsync(this::syncDelPushId);
    }

    /**
     * Clears the cached state before calling HMS, so needUpdateToken returns true afterwards even
     * if deletion fails with an ApiException. The token for the app id is deleted before the AAID.
     */
    private void syncDelPushId() {
        try {
            hasToken = false;
            lastUpdateTime = 0L;

            String appId = AGConnectInstance.getInstance().getOptions().getString(FIELD_APP_ID);
            HmsInstanceId.getInstance(AppContext.getApplication()).deleteToken(appId, FIELD_HCM);
            HmsInstanceId.getInstance(AppContext.getApplication()).deleteAAID();
            Logger.info("delete push token");
        } catch (ApiException e) {
            Logger.errorFormat("deleteToken failed.{}", e.getStatusCode());
        }
    }

    /**
     * Swaps an Activity for its application context unless includeActivity is true, so the
     * background fetch captures the application context rather than the Activity; other contexts
     * pass through unchanged.
     */
    private Context convertContext(Context context, boolean includeActivity) {
        if (context instanceof Activity && !includeActivity) {
            return context.getApplicationContext();
        }
        return context;
    }

    /**
     * All three conditions must hold; init stops when any one is false.
     */
    private boolean canMessagePushClientConnect() {
        return DeviceUtils2.isPushAvailable() && PrivacyUtils.isAgreed() && TestModeFlag.isTestMode();
    }

    private void getPushToken(Context context, boolean includeActivity) {
        Context convertContext = convertContext(context, includeActivity);
        if (convertContext == null) {
            Logger.warn("context is null");
            return;
        }
        if (!needUpdateToken()) {
            Logger.warn("need not update token");
            return;
        }
        // Atomic check-and-set: only the caller that flips the flag from false to true schedules a
        // fetch, and fetchPushToken clears it again.
        if (!IS_CHECK_PUSH.compareAndSet(false, true)) {
            Logger.warn("is update token");
            return;
        }
        CompletableFuture.runAsync(() -> fetchPushToken(convertContext));
    }

    /**
     * True when no token is held or the last update is at least a day old; abs also treats a clock
     * moved back by a day as stale. Example: hasToken true and a last update 25 hours ago gives
     * true, 10 hours ago gives false.
     */
    private boolean needUpdateToken() {
        return !hasToken || Math.abs(System.currentTimeMillis() - lastUpdateTime) >= MAX_UPDATE_TIME_SPAN;
    }

    /**
     * Checks again because setHasToken or another fetch may have updated the state after this call
     * was scheduled; the flag is cleared on this early path too.
     */
    public void fetchPushToken(Context context) {
        if (!needUpdateToken()) {
            IS_CHECK_PUSH.set(false);
            return;
        }

        try {
            String appId = AGConnectInstance.getInstance().getOptions().getString(FIELD_APP_ID);
            // If the app id is missing, the config is loaded from assets and read again; the
            // loader only logs failures, so appId can still be empty afterwards.
            if (StringUtils.isEmpty(appId)) {
                loadConfig(AppContext.getApplication());
                appId = AGConnectInstance.getInstance().getOptions().getString(FIELD_APP_ID);
            }

            String token = HmsInstanceId.getInstance(context).getToken(appId, FIELD_HCM);
            // The timestamp advances even for an empty token, but hasToken false still makes
            // needUpdateToken return true on the next call.
            lastUpdateTime = System.currentTimeMillis();
            if (!StringUtils.isEmpty(token)) {
                hasToken = true;
                Logger.info("HMS PUSH getPushToken ok.");
            } else {
                hasToken = false;
                Logger.warn("HMS PUSH getPushToken fail.token is null.");
            }
        } catch (ApiException e) {
            Logger.errorFormat("HMS PUSH getPushToken failed.code:{}", e.getStatusCode());
        }

        // Reopens the gate for the next getPushToken.
        IS_CHECK_PUSH.set(false);
    }

    /**
     * Loads the AGConnect configuration from the assets.
     *
     * @param context context
     */
    public static void loadConfig(Context context) {
        if (context == null) {
            Logger.warn("param is null");
            return;
        }
        try {
            Logger.info("load agconnect config from assets");
            // Reads agconnect-services.json from the app assets and initializes the AGConnect
            // instance from it; errors are logged and not rethrown.
            AGConnectOptionsBuilder options = new AGConnectOptionsBuilder();
            options.setInputStream(context.getAssets().open("agconnect-services.json"));
            AGConnectInstance.initialize(context, options);
        } catch (IOException e) {
            Logger.error("load config fail.", e);
        } catch (Exception e) {
            Logger.error("load config fail.", e);
        }
    }
}

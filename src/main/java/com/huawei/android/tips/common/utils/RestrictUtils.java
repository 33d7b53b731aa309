package com.huawei.android.tips.common.utils;

import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppGlobal;

/**
 * The app is restricted while the device is still being set up (first boot or an update): then it
 * opens no page. One listener hears when the device setup state changes.
 */
public final class RestrictUtils {
    private static volatile Boolean restricted;
    private static volatile OnRestrictListener listener;
    private static volatile boolean observing;

    private RestrictUtils() {
    }

    /**
     * Told when the restriction may have changed.
     */
    public interface OnRestrictListener {
        void onRestrictChange();
    }

    /**
     * Reads the state and watches the device-provisioned setting for changes.
     */
    public static void init(Application application) {
        if (application == null) {
            return;
        }
        restricted = DeviceUtils.isInOobeOrOtaPhase(application);
        if (observing) {
            return;
        }
        observing = true;
        application.getContentResolver().registerContentObserver(
                Settings.Global.getUriFor(Settings.Global.DEVICE_PROVISIONED), false,
                new ContentObserver(new Handler(Looper.getMainLooper())) {
                    @Override
                    public void onChange(boolean selfChange) {
                        restricted = DeviceUtils.isInOobeOrOtaPhase(application);
                        Logger.info("restrict state {}", restricted);
                        OnRestrictListener current = listener;
                        if (current != null) {
                            current.onRestrictChange();
                        }
                    }
                });
    }

    public static boolean isRestricted() {
        Boolean value = restricted;
        if (value == null) {
            Context context = AppGlobal.getContext();
            value = context != null && DeviceUtils.isInOobeOrOtaPhase(context);
            restricted = value;
        }
        return value;
    }

    public static void addListener(OnRestrictListener restrictListener) {
        listener = restrictListener;
    }

    public static void removeListener() {
        listener = null;
    }
}

package com.huawei.android.tips.detail;

import com.huawei.android.tips.testing.Await;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.UserAuthManager;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.common.utils.AuthorizationUtils;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.common.utils.RestrictUtils;
import com.huawei.android.tips.testing.Consent;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waits for the detail screens' background work (Rx io threads, the main looper) and finds views.
 */
public final class DetailTestSupport {
    private DetailTestSupport() {
    }

    /**
     * A fresh app after the user's consent on a provisioned device, with no database session left
     * from an earlier test's app.
     */
    public static void newAppAfterConsent() {
        try {
            Field sessions = MultiDbManager.class.getDeclaredField("sessions");
            sessions.setAccessible(true);
            ((Map<?, ?>) sessions.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(AppContext.getApplication());
        AuthorizationUtils.confirmStatement(true);
        Consent.agree();
        UserAuthManager.setAuthSuccess(true);
        ConfigUtils.setLaunchTime(System.nanoTime());
    }

    /**
     * Runs the main looper until the condition holds or about five seconds passed.
     */
    public static boolean await(BooleanSupplier condition) {
        return Await.until(condition, 100);
    }

    /**
     * The first view under root whose text is text, or null.
     */
    static View findText(View root, CharSequence text) {
        if (root instanceof TextView && text.toString().contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

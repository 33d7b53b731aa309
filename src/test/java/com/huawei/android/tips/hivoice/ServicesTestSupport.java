package com.huawei.android.tips.hivoice;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.android.tips.common.AppContext;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Host help for the services tests (hivoice, fa, push).
 */
public final class ServicesTestSupport {
    private ServicesTestSupport() {
    }

    /**
     * Robolectric's test thread drives the main looper itself: the app's own nested main loop
     * (AppContext.loopMainLooper) would never return there.
     */
    public static void hostDrivesMainLooper() throws ReflectiveOperationException {
        Field looping = AppContext.class.getDeclaredField("looping");
        looping.setAccessible(true);
        looping.setBoolean(null, false);
    }

    /**
     * Runs the main looper until the condition holds or about five seconds passed.
     */
    public static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}

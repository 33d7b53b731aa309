package com.huawei.android.tips.me;

import static org.robolectric.Shadows.shadowOf;

import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.testing.Await;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waits for the app's background work (Rx io threads, the main looper) in the me tests.
 */
public final class MeTestSupport {
    private MeTestSupport() {
    }

    /**
     * Runs the main looper until the condition holds or about three seconds passed.
     */
    public static boolean await(BooleanSupplier condition) {
        return Await.until(condition, 60);
    }

    /**
     * A new provisioned phone (no database session of an earlier test's phone stays open) on a validated Wi-Fi
     * network that reaches the internet.
     */
    public static void online() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(MultiDbManager.class, "sessions")).clear();
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        ConnectivityManager manager = AppContext.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    public static void settle() {
        await(() -> false);
    }

    /**
     * The first shown view under root whose text is text, or null.
     */
    public static View findText(View root, CharSequence text) {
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

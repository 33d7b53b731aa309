/*
 * Helpers shared by the search tests. phoneReady() resets static state and sets up a provisioned
 * phone on validated Wi-Fi; waitFor() and settle() run the main looper and sleep in turns so
 * answers from other threads can arrive. The rest walk view trees to find edit boxes, views by id
 * and ancestors of a type, and isShown() checks a view and each of its parents for visibility,
 * which the result and no-results checks build on.
 */
package com.huawei.android.tips.search;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.android.tips.R;
import com.huawei.android.tips.base.utils.ClickUtils;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.common.gd.MultiDbManager;
import com.huawei.android.tips.common.utils.RestrictUtils;

import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Waiting for the answers of the stand-in server while the main looper runs, and finding views.
 */
final class SearchTestSupport {
    /**
     * Holds only static helpers and is never instantiated.
     */
    private SearchTestSupport() {
    }

    /**
     * A new phone past its first-boot setup (no database session or last tap of an earlier test's phone stays),
     * on a Wi-Fi network that reaches the internet.
     */
    static void phoneReady() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(MultiDbManager.class, "sessions")).clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(ClickUtils.class, "LAST_CLICKS")).clear();
        // The two maps emptied above are static, so without that they would carry one test's
        // database sessions and recent clicks into the next; the device is then marked as set up
        // before RestrictUtils is initialised.
        Settings.Global.putInt(AppContext.getApplication().getContentResolver(), Settings.Global.DEVICE_PROVISIONED, 1);
        RestrictUtils.init(AppContext.getApplication());
        // The active network gets Wi-Fi transport with internet and validated capabilities, so
        // checks for a usable connection see one.
        ConnectivityManager manager = AppContext.getApplication().getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
    }

    /**
     * Runs the main looper until the condition holds (at most 10 s).
     */
    static boolean waitFor(BooleanSupplier condition) {
        // Up to 200 rounds with 50 ms sleeps, about 10 s of real time; the condition is checked
        // after each idle, so one already true returns after a single round. The sleeps let other
        // threads answer between rounds, and an interrupt restores the flag and returns false.
        for (int i = 0; i < 200; i++) {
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
        return false;
    }

    /**
     * Runs the main looper for a short while, for work posted with a delay.
     */
    static void settle() {
        // Ten rounds, each moving the looper clock 100 ms, so work delayed by up to about 1 s
        // runs; the 20 ms sleeps give other threads about 200 ms of real time in all.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * The shown result list that holds results, or null.
     */
    static RecyclerView shownResults(Activity activity) {
        View pager = activity.findViewById(R.id.search_result_viewpager);
        // The pager may hold a list per tab; the first that is shown and has items is returned. A
        // missing pager makes the search empty, giving null.
        for (RecyclerView list : SearchTestSupport.<RecyclerView>findAll(pager, R.id.search_results_list)) {
            if (isShown(list) && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                return list;
            }
        }
        return null;
    }

    /**
     * Depth-first, the view itself first; returns the first EditText met, or null if the tree has
     * none.
     */
    static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A pre-order walk that includes the view itself, so matches come in layout order; a null view
     * gives an empty list. The cast is unchecked, so a wrong type surfaces only where the caller
     * uses an element.
     */
    static <T extends View> java.util.List<T> findAll(View view, int id) {
        java.util.List<T> found = new java.util.ArrayList<>();
        if (view == null) {
            return found;
        }
        if (view.getId() == id) {
            found.add((T) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(findAll(group.getChildAt(i), id));
            }
        }
        return found;
    }

    static View ancestor(View view, Class<?> type) {
        // Checks the view itself first, then each parent until a parent is no longer a View, as at
        // the window's root.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    /**
     * Whether a shown empty page under the view says that nothing matched, with no button.
     */
    static boolean saysNoResults(View view) {
        // Only the first shown message starting with that text decides. A shown retry button next
        // to it makes the result false; a missing button counts as not shown.
        for (TextView message : SearchTestSupport.<TextView>findAll(view, R.id.es_message)) {
            if (isShown(message) && message.getText().toString().startsWith("No results found")) {
                return !isShown(((View) message.getParent()).findViewById(R.id.es_retry_button));
            }
        }
        return false;
    }

    static boolean isShown(View view) {
        // A view counts as shown only if it and every ancestor are VISIBLE; null never counts.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return view != null;
    }
}

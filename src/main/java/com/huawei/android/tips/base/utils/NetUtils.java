/*
 * Reads the active network's type and capabilities from the ConnectivityManager, and passes
 * default-network changes to listeners registered per lifecycle owner. Listeners live in a weak
 * map keyed by owner and guarded by one lock. The first listener for an owner adds a lifecycle
 * observer that removes that owner's entry on ON_DESTROY. The first registration with a usable
 * context also creates the single NetworkStateCallback. That callback snapshots the current state,
 * posts each system report to the main thread, compares it with the last state, and hands it to a
 * copy of all listeners.
 */
package com.huawei.android.tips.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.android.tips.base.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Network state read from the ConnectivityManager, and change listeners bound to a lifecycle: a
 * listener is dropped when its owner is destroyed.
 */
public final class NetUtils {
    /**
     * Guards LISTENERS and the creation of networkCallback; it is held only while copying or
     * changing them, never while listeners run.
     */
    private static final Object LOCK = new Object();

    /**
     * Weak keys let an owner that has been garbage collected lose its entry even if ON_DESTROY
     * never arrived; each list holds a given listener at most once.
     */
    private static final Map<LifecycleOwner, List<OnNetworkChangeListener>> LISTENERS = new WeakHashMap<>();

    /**
     * Main-thread handler, used to add lifecycle observers from other threads and to deliver every
     * network report.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Created once, on the first registration whose owner yields a context, and reused by every
     * later registration.
     */
    private static NetworkStateCallback networkCallback;

    private NetUtils() {
    }

    /**
     * Kind of the active network.
     */
    public enum NetWorkType {
        /**
         * The int codes are exposed through getType; UNKNOWN also stands for having no active
         * network at all.
         */
        UNKNOWN(-1),
        CELLULAR(0),
        WLAN(1);

        private final int type;

        NetWorkType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /**
     * Told on the main thread each time the system reports a change of the default network.
     */
    public interface OnNetworkChangeListener {
        /**
         * @param isValidated whether the network now reaches the internet
         * @param type        kind of the network now, UNKNOWN when there is none
         * @param hasChange   whether validation or type differ from the last report
         */
        void onNetworkChange(boolean isValidated, NetWorkType type, boolean hasChange);
    }

    /**
     * Capabilities of the active network, or null when the context, the ConnectivityManager or an
     * active network is missing; every state query in this class goes through here.
     */
    private static NetworkCapabilities capabilities(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        if (manager == null) {
            return null;
        }
        Network network = manager.getActiveNetwork();
        return network == null ? null : manager.getNetworkCapabilities(network);
    }

    /**
     * Wi-Fi and Ethernet both map to WLAN and are checked before cellular, so a network with Wi-Fi
     * and cellular transports counts as WLAN; a network with none of the three transports gives
     * UNKNOWN.
     */
    private static NetWorkType typeOf(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return NetWorkType.UNKNOWN;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return NetWorkType.WLAN;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return NetWorkType.CELLULAR;
        }
        return NetWorkType.UNKNOWN;
    }

    /**
     * Whether the active network is Wi-Fi or cellular (validated or not).
     */
    public static boolean isNetworkConnected(Context context) {
        // Goes by transport type, not by capability: a Wi-Fi network that has not been validated
        // still counts as connected, and Ethernet counts too because typeOf maps it to WLAN.
        return getNetWorkType(context) != NetWorkType.UNKNOWN;
    }

    public static boolean isConnected(Context context) {
        return isNetworkConnected(context);
    }

    /**
     * Whether there is an active network with internet capability.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        // INTERNET only says the network is meant to reach the internet; isNetworkValidated tells
        // whether it actually passed the system's check.
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * Whether the active network was validated as reaching the internet.
     */
    public static boolean isNetworkValidated(Context context) {
        NetworkCapabilities capabilities = capabilities(context);
        return capabilities != null && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    /**
     * The aliases below all return this same value.
     */
    public static NetWorkType getNetWorkType(Context context) {
        return typeOf(capabilities(context));
    }

    public static NetWorkType getNetworkType(Context context) {
        return getNetWorkType(context);
    }

    public static NetWorkType getNetType(Context context) {
        return getNetWorkType(context);
    }

    public static NetWorkType getNetworkState(Context context) {
        return getNetWorkType(context);
    }

    /**
     * Adds a listener for the owner's lifetime; the first registration starts watching the
     * system's default network.
     */
    public static void registerNetworkListener(LifecycleOwner owner, OnNetworkChangeListener listener) {
        // Nothing is stored for a null owner or listener, or for an owner that is already
        // destroyed, because no ON_DESTROY would ever come to remove it.
        if (owner == null || listener == null
                || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Resolved before the lock is taken. It is null for an owner that is neither a Context nor
        // an attached Fragment; in that case the listener is still stored, but this call starts no
        // system callback.
        Context context = contextOf(owner);
        synchronized (LOCK) {
            List<OnNetworkChangeListener> listeners = LISTENERS.get(owner);
            if (listeners == null) {
                listeners = new ArrayList<>();
                LISTENERS.put(owner, listeners);
                // The observer is added only when the owner's list is first created, so repeated
                // registrations do not stack observers.
                observe(owner);
            }
            // Registering the same listener twice for one owner is ignored, so it is told once per
            // report.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
            if (networkCallback == null && context != null) {
                ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
                if (manager != null) {
                    // The callback keeps only the application context, so it does not hold the
                    // owner's Activity alive.
                    networkCallback = new NetworkStateCallback(context.getApplicationContext());
                    // Without a Handler argument the system delivers these callbacks on its own
                    // thread, which is why NetworkStateCallback.update posts each report to the
                    // main thread.
                    manager.registerDefaultNetworkCallback(networkCallback);
                    Logger.info("register network callback");
                }
            }
        }
    }

    public static void registerNetworkChangeListener(LifecycleOwner owner, OnNetworkChangeListener listener) {
        registerNetworkListener(owner, listener);
    }

    public static void registerNetworkChange(LifecycleOwner owner, OnNetworkChangeListener listener) {
        registerNetworkListener(owner, listener);
    }

    public static void addNetworkChangeListener(LifecycleOwner owner, OnNetworkChangeListener listener) {
        registerNetworkListener(owner, listener);
    }

    public static void addListener(LifecycleOwner owner, OnNetworkChangeListener listener) {
        registerNetworkListener(owner, listener);
    }

    /**
     * Lifecycle.addObserver must be called on the main thread, so a call from any other thread is
     * posted there. The observer drops the owner's whole listener list on ON_DESTROY.
     */
    private static void observe(LifecycleOwner owner) {
        Runnable add = () -> owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                synchronized (LOCK) {
                    LISTENERS.remove(source);
                }
            }
        });
        if (Looper.myLooper() == Looper.getMainLooper()) {
            add.run();
        } else {
            MAIN_HANDLER.post(add);
        }
    }

    /**
     * An Activity or other Context owner gives its application context, and a Fragment gives one
     * only while it is attached; any other owner gives null.
     */
    private static Context contextOf(LifecycleOwner owner) {
        if (owner instanceof Context) {
            return ((Context) owner).getApplicationContext();
        }
        if (owner instanceof androidx.fragment.app.Fragment) {
            Context context = ((androidx.fragment.app.Fragment) owner).getContext();
            return context == null ? null : context.getApplicationContext();
        }
        return null;
    }

    /**
     * Listeners are copied under the lock and called outside it. A listener may therefore register
     * or be removed during the call without causing a ConcurrentModificationException or holding
     * the lock across outside code.
     */
    private static void notifyListeners(boolean validated, NetWorkType type, boolean hasChange) {
        List<OnNetworkChangeListener> all = new ArrayList<>();
        synchronized (LOCK) {
            for (List<OnNetworkChangeListener> listeners : LISTENERS.values()) {
                all.addAll(listeners);
            }
        }
        Logger.info("network change, validated:{}, type:{}, hasChange:{}", validated, type, hasChange);
        for (OnNetworkChangeListener listener : all) {
            listener.onNetworkChange(validated, type, hasChange);
        }
    }

    /**
     * Follows the default network and reports each change on the main thread.
     */
    private static final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        /**
         * State of the last report. After construction it is read and written only inside
         * runnables on the main thread, so it needs no lock.
         */
        private boolean lastValidated;

        private NetWorkType lastType;

        private NetworkStateCallback(Context context) {
            // Seeds the last state from the active network, so a first report equal to the present
            // state gives hasChange false.
            NetworkCapabilities capabilities = capabilities(context);
            lastValidated = capabilities != null
                    && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            lastType = typeOf(capabilities);
        }

        private void update(boolean validated, NetWorkType type) {
            MAIN_HANDLER.post(() -> {
                // hasChange is computed when the runnable runs on the main thread, not when the
                // system calls. For example, after a validated WLAN state, a report of validated
                // WLAN gives false, and a following onLost gives false, UNKNOWN and true. Every
                // report is delivered, whether it changed anything or not.
                boolean hasChange = validated != lastValidated || type != lastType;
                lastValidated = validated;
                lastType = type;
                notifyListeners(validated, type, hasChange);
            });
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            // Fires on every capability change of the default network, including changes that
            // alter neither validation nor type; those reach listeners with hasChange false.
            update(capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED), typeOf(capabilities));
        }

        @Override
        public void onLost(Network network) {
            // Losing the default network is reported as not validated and with no type.
            update(false, NetWorkType.UNKNOWN);
        }
    }
}

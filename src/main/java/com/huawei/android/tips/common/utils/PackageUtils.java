/*
 * Passes app install and removal broadcasts on to registered listeners. The first registration
 * creates one receiver and registers it on the app context for the two package actions with the
 * package scheme. Each broadcast becomes a PackageEvent that is handed to every listener. When
 * unregistering leaves the list empty, the receiver is unregistered and cleared, so the next
 * registration builds a new one. Both methods lock the class, so creating and tearing down the
 * receiver never interleave.
 */
package com.huawei.android.tips.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.huawei.android.tips.common.AppGlobal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Tells listeners when an app is installed or removed; the system broadcast is received while at
 * least one listener is registered.
 */
public final class PackageUtils {
    /**
     * Copy-on-write so onReceive can iterate while listeners are added or removed, without taking
     * the lock.
     */
    private static final List<Consumer<PackageEvent>> LISTENERS = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;

    private PackageUtils() {
    }

    /**
     * An app that was installed or removed.
     */
    public static final class PackageEvent {
        /**
         * What happened to the app.
         */
        public enum State {
            ADDED,
            REMOVED
        }

        private final String packageName;
        private final State state;

        PackageEvent(String packageName, State state) {
            this.packageName = packageName;
            this.state = state;
        }

        public String getPackageName() {
            return packageName;
        }

        public State getState() {
            return state;
        }
    }

    public static synchronized void registerListener(Consumer<PackageEvent> listener) {
        if (listener == null) {
            return;
        }
        // Duplicates are not filtered: a listener added twice hears each event twice and needs two
        // unregister calls.
        LISTENERS.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Uri data = intent == null ? null : intent.getData();
                    if (data == null) {
                        return;
                    }
                    // Any action other than added is reported as removed; the filter admits only
                    // these two actions.
                    boolean isAdded = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
                    // For a URI such as package:com.example.app, the scheme-specific part is
                    // com.example.app.
                    PackageEvent event = new PackageEvent(data.getSchemeSpecificPart(),
                            isAdded ? PackageEvent.State.ADDED : PackageEvent.State.REMOVED);
                    LISTENERS.forEach(item -> item.accept(event));
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            AppGlobal.getContext().registerReceiver(receiver, filter);
        }
    }

    public static synchronized void unregisterListener(Consumer<PackageEvent> listener) {
        LISTENERS.remove(listener);
        if (LISTENERS.isEmpty() && receiver != null) {
            AppGlobal.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

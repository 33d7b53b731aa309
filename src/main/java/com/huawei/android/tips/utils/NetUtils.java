/*
 * Notifies registered listeners when the system reports a network change, and answers one-off
 * checks on the active network. `registerListener` stores weak owner→listener pairs in the shared
 * `listenerMap` and, on the first registration only, registers one NetworkStateCallback with the
 * ConnectivityManager. That callback turns capability changes into a validated flag and posts it
 * to the main thread. There it walks `listenerMap`, dropping entries whose references are gone and
 * calling each live listener. `isNetworkValidated` and `isNetworkConnected` read the active
 * network directly and do not use the map.
 */
package com.huawei.android.tips.utils;

import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 网络工具类</br>
 * 主要功能有以下：</br>
 * 1.网络变更监听</br>
 *
 */
public final class NetUtils {
    /**
     * 所有需要网络变更通知的都存放在这
     */
    private static final Map<WeakReference<LifecycleOwner>, WeakReference<NetChangeListener>>
            listenerMap = CollectionUtils.newMap();

    /**
     * 可以注册网络变更监听的锁
     */
    private static final AtomicBoolean canRegisterListener = new AtomicBoolean(true);

    /**
     * 观察者生命周期
     */
    private static final NetLifecycleObserver lifecycleObserver = new NetLifecycleObserver();

    /**
     * 网络变更监听接口
     */
    private static NetworkStateCallback networkCallback;

    /**
     * 网络请求的状态
     */
    private static final NetworkRequest networkRequest =
            new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

    /**
     * 网络变更监听
     *
     * @param lifecycleOwner lifecycleOwner
     * @param netChangeListener netChangeListener
     */
    public static void registerListener(LifecycleOwner lifecycleOwner, NetChangeListener netChangeListener) {
        // A null listener does nothing: nothing is stored and no callback is registered.
        if (netChangeListener != null) {
            // 判断是否存在注册
            boolean isExistRegister = false;
            // This loop checks for an existing entry and also prunes entries whose owner has
            // already been collected. It stops at the first match, so later stale entries stay
            // until the next pass.
            Iterator<Entry<WeakReference<LifecycleOwner>, WeakReference<NetChangeListener>>>
                    iterator = listenerMap.entrySet().iterator();
            //noinspection WhileLoopReplaceableByForEach
            while (iterator.hasNext()) {
                WeakReference<LifecycleOwner> ownerReference = iterator.next().getKey();
                if (ownerReference == null) {
                    iterator.remove();
                    continue;
                }
                LifecycleOwner owner = ownerReference.get();
                if (owner == null) {
                    iterator.remove();
                    continue;
                }
                // Identity comparison: registering the same owner a second time, even with another
                // listener, is ignored and the first listener is kept.
                if (owner == lifecycleOwner) {
                    isExistRegister = true;
                    break;
                }
            }
            // if没有注册过就立即进行注册...
            if (!isExistRegister) {
                // The cast requires `lifecycleOwner` to be a support Fragment. The application
                // context is used so the stored callback does not hold on to the fragment's
                // activity.
                final Context fragmentContext = ((Fragment) lifecycleOwner).getContext();
                Optional<Context> contextOpt =
                        fragmentContext != null
                                ? Optional.ofNullable(fragmentContext.getApplicationContext())
                                : Optional.empty();
                // If the fragment has no context yet (not attached), nothing is stored or
                // registered.
                contextOpt.ifPresent(context -> {
                    // 将观察者生命周期添加到观察者监听中...
                    lifecycleOwner.getLifecycle().addObserver(lifecycleObserver);
                    // 添加网络变更监听...
                    listenerMap.put(new WeakReference<>(lifecycleOwner), new WeakReference<>(netChangeListener));
                    // The logged count includes every entry still in the map, including any that
                    // were not reached by the pruning loop above.
                    Logger.log("register net listener,listener count:{}", listenerMap.size());
                    // 判断是否注册过...
                    boolean canRegister = canRegisterListener
                            .getAndSet(false);
                    Logger.log("register net listener,can register listener:{},"
                            + "and set LOCK_CAN_REGISTER_LISTENER to false", canRegister);
                    // `getAndSet(false)` returns true to exactly one caller, because nothing in
                    // this class sets the flag back to true. So the system callback is registered
                    // at most once per process, however many listeners are added.
                    if (canRegister) {
                        Logger.debug("register net listener,registerNetworkCallback start");
                        Optional.ofNullable(ContextCompat.getSystemService(context, ConnectivityManager.class))
                                .ifPresent(connectivityManager -> {
                                    // The callback is created once, with the main looper of the
                                    // first registrant's application context, and shared by all
                                    // listeners.
                                    if (networkCallback == null) {
                                        networkCallback = new NetworkStateCallback(context);
                                    }
                                    // `networkRequest` asks for networks with Internet capability
                                    // over Wi-Fi or cellular transport, so only those networks
                                    // produce callbacks here.
                                    connectivityManager.registerNetworkCallback(
                                            networkRequest, networkCallback);
                                    Logger.debug("register net listener,registerNetworkCallback success");
                                });
                    }
                });
            }
        }
    }

    /**
     * 判断是否有外网连接
     *
     * @param context context
     * @return if true:说明网络是可以上网的
     */
    public static boolean isNetworkValidated(Context context) {
        // False when the context is null, the service is missing, there is no active network, or
        // its capabilities are null. Otherwise the result is whether the system has marked the
        // network VALIDATED.
        return Optional.ofNullable(context)
                .map(c -> ContextCompat.getSystemService(c, ConnectivityManager.class))
                .flatMap(manager -> Optional.ofNullable(manager.getActiveNetwork())
                        .map(manager::getNetworkCapabilities))
                .filter(networkCapabilities -> networkCapabilities.hasCapability(
                        NetworkCapabilities.NET_CAPABILITY_VALIDATED))
                .isPresent();
    }

    /**
     * 网络是否已经真正连上
     *
     * @param context context
     * @return 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        // This checks transport only, not validation. For example, an active Wi-Fi network with no
        // working Internet returns true here but false from `isNetworkValidated`.
        return Optional.ofNullable(context)
                .map(c -> ContextCompat.getSystemService(c, ConnectivityManager.class))
                .flatMap(manager -> Optional.ofNullable(manager.getActiveNetwork())
                        .map(manager::getNetworkCapabilities))
                .filter(capabilities -> capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                .isPresent();
    }

    /**
     * 网络监听接口
     */
    public interface NetChangeListener {
        /**
         * 网络状态改变回调
         *
         * @param isValidated 网络是否已验证可用
         */
        void onNetChanged(@NetState boolean isValidated);
    }

    /**
     * 网络状态
     * 说明：</br>
     * 0:拨号</br>
     * 1:Wifi</br>
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    @interface NetState {
    }

    /**
     * 观察者生命周期
     */
    private static final class NetLifecycleObserver implements LifecycleObserver {

    }

    /**
     * 监听系统网络变化并通知所有监听者
     */
    private static final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Listener calls run on this main-thread handler, whatever thread the system callbacks
         * arrive on.
         */
        private final Handler mainHandler;
        /**
         * The last reported values are kept only to compute `hasChange` for the log.
         */
        private boolean lastValidated;
        /**
         * The state codes used in this class: 1 for Wi-Fi, 0 for cellular, -1 for not usable.
         */
        private int lastState;

        private NetworkStateCallback(Context context) {
            mainHandler = new Handler(context.getApplicationContext().getMainLooper());
        }

        /**
         * `hasChange` is worked out when the call is made, before the fields below are updated.
         * The posted runnable only logs it.
         */
        private void updateState(boolean validated, int state) {
            // Listeners are notified on every call, whether or not anything changed; hasChange
            // only goes to the log.
            boolean hasChange = lastValidated != validated || lastState != state;
            // 将通知采用handler发送到UI线程
            mainHandler.post(() -> {
                Logger.log("post network change,isValidated:{},state:{},isHasChange:{}",
                        validated, state, hasChange);
                // 通知所有监听者网络变更
                Iterator<Entry<WeakReference<LifecycleOwner>, WeakReference<NetChangeListener>>>
                        iterator = listenerMap.entrySet().iterator();
                //noinspection WhileLoopReplaceableByForEach
                while (iterator.hasNext()) {
                    Entry<WeakReference<LifecycleOwner>, WeakReference<NetChangeListener>> entry
                            = iterator.next();
                    // An entry is removed if its key or value reference is null, or if the
                    // listener was collected. The owner's referent is not checked, so a live
                    // listener whose owner is gone is still called.
                    WeakReference<LifecycleOwner> ownerReference = entry.getKey();
                    if (ownerReference == null) {
                        iterator.remove();
                        continue;
                    }
                    WeakReference<NetChangeListener> weakNetChangeListener = entry.getValue();
                    if (weakNetChangeListener == null) {
                        iterator.remove();
                        continue;
                    }
                    NetChangeListener netChangeListener = weakNetChangeListener.get();
                    if (netChangeListener == null) {
                        iterator.remove();
                        continue;
                    }
                    // Only the validated flag reaches listeners; the transport `state` is not
                    // passed on.
                    netChangeListener.onNetChanged(validated);
                }
            });
            // These fields are updated at once on the calling thread, usually before the posted
            // runnable runs.
            lastValidated = validated;
            lastState = state;
        }

        @Override
        public final void onAvailable(@NonNull Network network) {
            // Availability alone notifies no one; listeners hear about a new network through
            // `onCapabilitiesChanged`.
            super.onAvailable(network);
            Logger.log("network available");
        }

        @Override
        public final void onLost(@NonNull Network network) {
            super.onLost(network);
            Logger.log("network lost");
            // A lost network always reports (false, -1) to every listener.
            updateState(false, -1);
        }

        @Override
        public final void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities) {
            super.onCapabilitiesChanged(network, networkCapabilities);
            // Without VALIDATED the result is (false, -1) whatever the transport, e.g. Wi-Fi
            // behind a sign-in page.
            if (!networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                Logger.log("un validated");
                updateState(false, -1);
            } else {
                // Wi-Fi is checked first, so a network that has both transports reports state 1.
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Logger.log("EIFI");
                    updateState(true, 1);
                } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    Logger.log("Cellular");
                    updateState(true, 0);
                } else {
                    // A validated network that is neither Wi-Fi nor cellular is still reported as
                    // not validated.
                    Logger.log("no net");
                    updateState(false, -1);
                }
            }
        }
    }
}

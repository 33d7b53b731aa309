package com.huawei.android.tips.web.jshook;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.web.jshook.core.JsHook;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Tells a screen what its page and the network do: the page's "comment area shown" message
 * ({"code":90010}) and every regained network connection.
 * {@code JsHookManager.with(owner).setJsHook(hook).setListener(listener).register()}. Nothing is
 * called any more once the owner (activity, fragment) or the page's WebView is gone.
 */
public final class JsHookManager {
    /**
     * Listener of the page's messages.
     */
    public interface JsHookListener {
        /**
         * The page has shown its comment area; the screen shows its native comment panel.
         */
        void onCommentShow();
    }

    /**
     * Listener of the network.
     */
    public interface NetworkCallback {
        /**
         * A network connection is available again.
         */
        void onNetworkChanged();
    }

    /**
     * Message of the page: its comment area is shown.
     */
    static final int CODE_COMMENT_SHOW = 90010;

    private static final String TAG = "JsHookManager";

    private final WeakReference<Object> ownerRef;

    private JsHook jsHook;

    private JsHookListener listener;

    private NetworkCallback networkCallback;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ConnectivityManager.NetworkCallback systemCallback;

    private JsHookManager(Object owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    /**
     * Starts the set-up for a screen.
     *
     * @param owner activity or fragment that listens
     * @return the manager to set up
     */
    public static JsHookManager with(Object owner) {
        return new JsHookManager(owner);
    }

    /**
     * The hook of the screen's page.
     *
     * @param jsHook hook
     * @return this
     */
    public JsHookManager setJsHook(JsHook jsHook) {
        this.jsHook = jsHook;
        return this;
    }

    /**
     * The listener of the page's messages.
     *
     * @param listener listener
     * @return this
     */
    public JsHookManager setListener(JsHookListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * The listener of the network.
     *
     * @param callback listener
     * @return this
     */
    public JsHookManager callback(NetworkCallback callback) {
        this.networkCallback = callback;
        return this;
    }

    /**
     * Starts listening.
     *
     * @throws IllegalStateException when no hook was set
     */
    public void register() {
        if (jsHook == null) {
            throw new IllegalStateException("setJsHook was not called");
        }
        jsHook.setJsCallHandler(this::onJsCall);
        if (networkCallback != null) {
            registerNetwork();
        }
    }

    private String onJsCall(String message) {
        try {
            if (new JSONObject(message).optInt("code") == CODE_COMMENT_SHOW && isAlive() && listener != null) {
                listener.onCommentShow();
            }
        } catch (JSONException e) {
            LogUtils.w(TAG, "message is no json");
        }
        return "{}";
    }

    private void registerNetwork() {
        WebView webView = jsHook.getWebView();
        if (webView == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) webView.getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        systemCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                mainHandler.post(() -> {
                    if (!isAlive()) {
                        unregisterNetwork(manager);
                        return;
                    }
                    networkCallback.onNetworkChanged();
                });
            }
        };
        // The owner's end releases the callback: while the network stays up nothing else would.
        Object owner = ownerRef.get();
        if (owner instanceof LifecycleOwner) {
            ((LifecycleOwner) owner).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                void onOwnerDestroy() {
                    unregisterNetwork(manager);
                }
            });
        }
        try {
            manager.registerDefaultNetworkCallback(systemCallback);
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "network callback not registered");
            systemCallback = null;
        }
    }

    private void unregisterNetwork(ConnectivityManager manager) {
        if (systemCallback == null) {
            return;
        }
        try {
            manager.unregisterNetworkCallback(systemCallback);
        } catch (RuntimeException e) {
            LogUtils.w(TAG, "network callback already unregistered");
        }
        systemCallback = null;
    }

    private boolean isAlive() {
        Object owner = ownerRef.get();
        if (owner == null || jsHook.getWebView() == null) {
            return false;
        }
        return !(owner instanceof Activity) || !((Activity) owner).isDestroyed();
    }
}

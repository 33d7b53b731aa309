package com.huawei.android.tips.common.jsbridge.module;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.huawei.android.tips.common.jsbridge.TipsJsBridge;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Optional;

/**
 * One group of the methods a page may call through nativeSdk.invoke. TipsJsBridge hands a call to the
 * module whose action list holds the method's upper snake-case name; a module follows the lifecycle of
 * the screen that shows the page.
 */
public abstract class JsModule {
    private WeakReference<TipsJsBridge> bridgeReference;

    private final CompositeDisposable disposables = new CompositeDisposable();

    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            JsModule.this.onCreate(owner);
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            JsModule.this.onResume(owner);
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            JsModule.this.onPause(owner);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            JsModule.this.onDestroy(owner);
            disposables.clear();
            owner.getLifecycle().removeObserver(this);
        }
    };

    /**
     * Handles one call of the page.
     *
     * @param action the method's upper snake-case name, one of getSupportActionList()
     * @param args the call's arguments, JSON text
     * @param callbackIndex the page's callback index for the answer
     */
    public abstract void handleJsCall(@NonNull String action, String args, String callbackIndex);

    /**
     * The upper snake-case method names this module answers.
     *
     * @return the names
     */
    public abstract List<String> getSupportActionList();

    public void attachJsBridge(TipsJsBridge bridge) {
        this.bridgeReference = new WeakReference<>(bridge);
    }

    public void bindLifecycle(Lifecycle lifecycle) {
        if (lifecycle != null) {
            lifecycle.addObserver(lifecycleObserver);
        }
    }

    /**
     * Keeps a subscription of this module until its screen is destroyed.
     *
     * @param disposable the subscription
     */
    protected void autoRecyclerDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    protected Optional<TipsJsBridge> getBridgeOpt() {
        return Optional.ofNullable(bridgeReference).map(WeakReference::get);
    }

    protected void onCreate(@NonNull LifecycleOwner owner) {
    }

    protected void onResume(@NonNull LifecycleOwner owner) {
    }

    protected void onPause(@NonNull LifecycleOwner owner) {
    }

    protected void onDestroy(@NonNull LifecycleOwner owner) {
    }
}

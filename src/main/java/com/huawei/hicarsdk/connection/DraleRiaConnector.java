/*
 * Binds to a service in the draleria package and holds EventCallback tasks until the binding
 * completes. connectAndRun starts a task at once when already connected. Otherwise it queues the
 * task in pendingTasks under the static lock and starts a bind. onServiceConnected turns the
 * binder into remoteService, then either starts or stops every queued task and clears the queue.
 * The connected flag and remoteService are the state that updateCard and SendEventTask read, and
 * unbind plus the disconnect callbacks reset both. getInstance keeps one connector, built with the
 * first Context passed.
 */
package com.huawei.hicarsdk.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.widget.RemoteViews;

import app.draleria.aidl.IDraleRiaService;
import app.draleria.ipc.install.DraleRiaInstallChecker;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.callback2.EventCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Connection between DraleRia
 */
public class DraleRiaConnector implements ServiceConnection {
    public Context context;

    public IDraleRiaService remoteService;

    /**
     * Tasks waiting for a binding, guarded by lock; drained by onServiceConnected and
     * onNullBinding.
     */
    public List<EventCallback> pendingTasks = new ArrayList<>(1);

    /**
     * Set true only in onServiceConnected after the availability check; atomic so isConnected can
     * be read from any thread without the lock.
     */
    public AtomicBoolean connected = new AtomicBoolean(false);

    public static final Object lock = new Object();

    static {
        new Bundle();
    }

    public static DraleRiaConnector instance;

    private static final String TAG = "DraleRiaConnector ";

    public DraleRiaConnector(Context context) {
        this.context = context;
    }

    /**
     * 获取实例对象
     *
     * @param context context
     * @return DraleRiaConnector
     */
    public static synchronized DraleRiaConnector getInstance(Context context) {
        // The first caller's Context is kept; later Contexts are ignored because the existing
        // instance is returned.
        if (instance == null) {
            instance = new DraleRiaConnector(context);
        }
        return instance;
    }

    /**
     * 更新卡片
     *
     * @param cardId 卡片ID
     * @param remoteViews remoteViews
     * @param params Bundle
     */
    public void updateCard(int cardId, RemoteViews remoteViews, Bundle params) {
        // No bind is attempted here, so an update made while unbound is only logged and dropped.
        if (remoteService == null) {
            AbilityConnector.logInfo(TAG, "updateCard: service is not connected!");
            return;
        }

        try {
            remoteService.updateCard(cardId, remoteViews, params);
        } catch (RemoteException e) {
            AbilityConnector.logWarning(TAG, "updateCard find a remote exception!");
        }
        AbilityConnector.logInfo(TAG, "updateCard: cardId = " + cardId);
    }

    /**
     * 连接 DraleRia 并执行任务
     *
     * @param task task
     */
    public void connectAndRun(EventCallback task) {
        if (task == null) {
            AbilityConnector.logWarning(TAG, "request task is null");
            return;
        }
        if (!DraleRiaInstallChecker.isInstalled(context)) { // 未安装 Draleria 应用
            AbilityConnector.logWarning(TAG, "is not have draleria");
            return;
        }

        // When already connected the task runs synchronously on the caller's thread and never
        // enters the queue.
        if (isConnected()) {
            AbilityConnector.logInfo(TAG, " is connected");
            task.onStart();
            return;
        }

        // The task is queued before binding so that onServiceConnected, which arrives later
        // through the ServiceConnection callbacks, finds it.
        synchronized (lock) {
            pendingTasks.add(task);
        }

        bindRemoteCardService();
    }

    /**
     * 解绑 DraleRia 服务
     */
    public void unbind() {

        try {
            // unbindService throws IllegalArgumentException for a connection that is not bound;
            // catching it lets unbind be called repeatedly, as the disconnect callbacks do.
            context.unbindService(this);
        } catch (IllegalArgumentException e) {
            AbilityConnector.logWarning(TAG, "find a IllegalArgumentException");
        }
        connected.set(false);
        remoteService = null;
        AbilityConnector.logInfo(TAG, "unbindRemoteCardService: ");
    }

    public boolean isConnected() {
        return connected.get();
    }

    private void bindRemoteCardService() {

        if (!DraleRiaInstallChecker.isInstalled(context)) { // 未安装 Draleria 应用
            AbilityConnector.logWarning(TAG, "is not have draleria");
            return;
        }

        Intent intent = new Intent();
        intent.setAction("com.huawei.draleria.ACTION_CONNECT");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage("com.huawei.draleria");

        try {
            // BIND_AUTO_CREATE creates the service if needed; results come back through this
            // object's callbacks. A failed bind is only logged and leaves queued tasks in place.
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (IllegalArgumentException e) {
            AbilityConnector.logError(TAG, "IllegalArgumentException bindService exception");
        }catch (SecurityException e){
            AbilityConnector.logError(TAG, "SecurityException bindService exception");
        }
        AbilityConnector.logInfo(TAG, "bindRemoteCardService: ");
    }



    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        AbilityConnector.logInfo(TAG, "onServiceConnected: component = " + component);
        IDraleRiaService service;
        if (binder == null) {
            service = null;
        } else {
            // A non-null local interface means the service lives in the same process; otherwise
            // the binder is wrapped in a Proxy for cross-process calls.
            IInterface localInterface = binder.queryLocalInterface("com.huawei.draleria.IRemoteCardService");
            service = localInterface != null && localInterface instanceof IDraleRiaService
                    ? (IDraleRiaService) localInterface : new IDraleRiaService.Stub.Proxy(binder);
        }
        remoteService = service;

        // When the check fails, queued tasks receive onStop and the binding is dropped, leaving
        // connected false.
        if (!AbilityConnector.isServiceAvailable(context)) {
            synchronized (lock) {
                for (EventCallback task : pendingTasks) {
                    task.onStop();
                }
                pendingTasks.clear();
            }
            unbind();
        } else {
            // connected is set before the tasks start because SendEventTask.onStart returns early
            // unless isConnected is true.
            connected.set(true);
            synchronized (lock) {
                for (EventCallback task : pendingTasks) {
                    task.onStart();
                }
                pendingTasks.clear();
            }
        }


    }

    @Override
    public void onBindingDied(ComponentName component) {
        AbilityConnector.logInfo(TAG, "onBindingDied: component = " + component);
        connected.set(false);
        remoteService = null;
        unbind();
    }

    @Override
    public void onNullBinding(ComponentName component) {

        AbilityConnector.logInfo(TAG, "onNullBinding: component = " + component);

        // A null binding gives no usable service, so every waiting task is stopped rather than
        // left queued.
        synchronized (lock) {
            for (EventCallback task : pendingTasks) {
                task.onStop();
            }
            pendingTasks.clear();
        }
        unbind();
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {

        AbilityConnector.logInfo(TAG, "onServiceDisconnected: component = " + component);
        remoteService = null;
        connected.set(false);
        unbind();
    }
}

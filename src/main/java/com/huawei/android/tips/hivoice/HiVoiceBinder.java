/*
 * Serves the HiVoice settings binder interface, refusing events and callback registration from
 * callers lacking the HiVoice permission. Events go to a HiVoiceController on another thread; that
 * controller also holds the single callback, which unregistering clears.
 */
package com.huawei.android.tips.hivoice;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.huawei.android.tips.hivoice.service.HiVoiceManualService;
import com.huawei.hivoice.ISettingsService;
import com.huawei.hivoice.ISettingsServiceCallback;

import java.util.concurrent.CompletableFuture;

/**
 * HiVoice绑定类
 */
public class HiVoiceBinder extends ISettingsService.Stub {
    private static final String AIDL_PERMISSION = "huawei.android.permission.MABILITY_FOR_HIVOICE";

    private Service service;

    private HiVoiceController controller = new HiVoiceController();

    public HiVoiceBinder(HiVoiceManualService service) {
        this.service = service;
    }

    /**
     * 处理HiVoice传递的Intent
     * @param intent HiVoice传递的Intent数据
     * @exception RemoteException 没有权限时将抛出的异常
     */
    @Override
    public void handleEvent(Intent intent) throws RemoteException {
        // checkCallingPermission looks at the process making the current binder call, so it must
        // run here on the incoming call, before the work moves to another thread.
        if (service.checkCallingPermission(AIDL_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            throw new RemoteException("no permission");
        }
        // runAsync hands the event to the common fork-join pool, so handleEvent returns to the
        // caller without waiting for the controller to finish.
        CompletableFuture.runAsync(() -> controller.handleHiVoiceEvent(intent));
    }

    /**
     * 设置HiVoice的回调
     * @param callback 设置上来的callback
     */
    @Override
    public void registerCallback(ISettingsServiceCallback callback) {
        if (service.checkCallingPermission(AIDL_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("no permission");
        }
        controller.setCallback(callback);
    }

    /**
     * 取消HiVoice的回调
     * @param callback 需要解除的回调
     */
    @Override
    public void unregisterCallback(ISettingsServiceCallback callback) {
        // The passed callback is not compared; any call clears whichever callback is currently
        // set.
        controller.setCallback(null);
    }

    public void destroy() {
    }
}

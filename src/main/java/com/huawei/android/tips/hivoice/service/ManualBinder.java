/*
 * Implements the ISettingsService binder stub by passing work to a ManualController it creates for
 * the given service. Registering a callback stores it here and in the controller, which sends its
 * results back through it. handleEvent forwards an intent to the controller only when the calling
 * process holds the named permission, and destroy finishes the controller so its thread and
 * listeners are released.
 */
package com.huawei.android.tips.hivoice.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.RemoteException;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.hivoice.ISettingsService;
import com.huawei.hivoice.ISettingsServiceCallback;

public class ManualBinder extends ISettingsService.Stub {
    private ManualController mController;
    private Service mService;
    private ISettingsServiceCallback mCallback;

    public ManualBinder(HiVoiceManualService service) {
        this.mService = service;
        mController = new ManualController(service);
    }

    public void registerCallback(ISettingsServiceCallback cb) throws RemoteException {
        LogUtils.i("ManualBinder", "registerCallback");
        mCallback = cb;
        mController.setCallback(mCallback);
    }

    @Override
    public void unregisterCallback(ISettingsServiceCallback cb) throws RemoteException {
        LogUtils.i("ManualBinder", "unregisterCallback");
        // The passed callback is not compared, so any unregister call clears whichever callback is
        // currently held.
        mCallback = null;
        mController.setCallback(null);
    }

    public void handleEvent(Intent intent) throws RemoteException {
        LogUtils.i("ManualBinder", "handleEvent");
        // checkCallingPermission checks the IPC caller, not this process; a denied call returns
        // with only an error log, and the client gets no callback.
        if (mService.checkCallingPermission("huawei.android.permission.MABILITY_FOR_HIVOICE")
                != PackageManager.PERMISSION_GRANTED) {
            LogUtils.e("ManualBinder", "handleEvent permission denied");
            return;
        }
        mController.handleEvent(intent);
    }

    public void destroy() {
        LogUtils.i("ManualBinder", "destroy");
        mService.checkCallingPermission("huawei.android.permission.MABILITY_FOR_HIVOICE");
        if (mController != null) {
            mController.finish();
        }
    }
}

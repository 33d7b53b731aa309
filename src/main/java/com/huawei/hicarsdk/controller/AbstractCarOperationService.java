package com.huawei.hicarsdk.controller;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import app.draleria.ipc.CarOperateStub;
import app.draleria.ipc.install.DraleRiaInstallChecker;

import com.huawei.android.tips.me.AbilityConnector;

import java.util.HashSet;
import java.util.Set;

/**
 * 抽象服务基类，向HiCar提供binder调用
 */
public abstract class AbstractCarOperationService extends Service {
    //无需摘要校验即可放行的调用方uid
    public static final Set<Integer> allowedUids = new HashSet<>(1);

    public CarOperateStub binder = new ServiceWrapper(this);
    //调用者检查：uid对应的包名必须是hicar，且在放行集合中或通过摘要校验
    public static boolean isCallerAllowed(AbstractCarOperationService service, int uid) {
        PackageManager packageManager = service.getApplicationContext().getPackageManager();
        // The caller's uid must map to the package "com.huawei.draleria". A null PackageManager or
        // any other name is rejected before allowedUids is checked.
        if (packageManager == null || !TextUtils.equals("com.huawei.draleria", packageManager.getNameForUid(uid))) {
            return false;
        }
        // Uids in allowedUids skip the install check. The set starts empty, so by default every
        // caller goes through it.
        if (allowedUids.contains(uid)) {
            return true;
        }
        //校验调用方摘要
        boolean isInstalled = DraleRiaInstallChecker.checkInstalled(service.getApplicationContext());
        // A failed check is only logged. The check result is still what gets returned.
        if (!isInstalled) {
            AbilityConnector.warn("AbstractCarOperationService ", "caller check digest failed!");
        }
        return isInstalled;
    }

    //绑定服务时返回供调用方使用的Binder
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind returns whatever binder currently holds.
        return binder;
    }

    public abstract void onDraleRiaStarted(Bundle bundle);

    public abstract void onDraleRiaStopped(Bundle bundle);

    /**
     * The binder handed to the car host; CarOperateStub reaches the service through owner.
     */
    public static class ServiceWrapper extends CarOperateStub {
        public final AbstractCarOperationService owner;

        public ServiceWrapper(AbstractCarOperationService owner) {
            this.owner = owner;
        }
    }

}

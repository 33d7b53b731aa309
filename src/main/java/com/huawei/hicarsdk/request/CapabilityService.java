/*
 * Routes capability requests to the DraleRia package through AbilityConnector.sendRequest, tagging
 * each Bundle with the method name listen, unlisten, get or post. Each public method follows the
 * same order. It returns silently on a null request or capability, and answers with
 * unauthorizedResult when package meta-data shows no support. Otherwise it builds the Bundle from
 * the Request and sends it with the capability's integer value. When the service is not running,
 * the callback receives unknownErrorResult instead. listen and unlisten also add or remove the
 * EventListener in the EventListenCentre singleton, keyed by that same integer and synchronized on
 * the centre.
 */
package com.huawei.hicarsdk.request;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import app.draleria.ipc.event.EventListener;
import app.draleria.ipc.event.EventListenCentre;
import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hicarsdk.capability.CapabilityEnum;
import com.huawei.hicarsdk.capability.base.Request;
import com.huawei.hicarsdk.exception.RemoteServiceNotRunning;

/**
 * 跟HiCar通信Service
 */
public abstract class CapabilityService {
    /**
     * The same two bundles are passed to every caller: errorCode 401 when DraleRia lacks the
     * capability meta-data, and 999 when the remote service is not running.
     */
    public static final Bundle unknownErrorResult = new Bundle();
    public static final Bundle unauthorizedResult = new Bundle();

    static {
        unknownErrorResult.putInt("errorCode", 999);
        unauthorizedResult.putInt("errorCode", 401);
    }

    /**
     * 添加
     *
     * @param context  context
     * @param request  Request
     * @param resultCb BundleResultCallback
     * @param draleRiaAdapter EventListener
     * @param capabilityType CapabilityEnum
     */
    public void listen(Context context, Request request, BundleResultCallback resultCb,
                       EventListener draleRiaAdapter, CapabilityEnum capabilityType) {
        // Returns without calling resultCb, so a null request or capability produces no result at
        // all.
        if (request == null || capabilityType == null) {
            AbilityConnector.logWarning("CapabilityService ", "listen params is empty");
            return;
        }

        // When DraleRia is missing or does not declare support, the caller gets unauthorizedResult
        // without any request being sent.
        if (!isDraleRiaSupported(context)) {
            resultCb.onResult(unauthorizedResult);
            return;
        }

        Bundle bundle = request.buildRequest(context);

        // The remote side tells the four operations apart only by this string; here listen.
        bundle.putString("DraleRiaRequestMethod", "listen");

        try {
            // The listener is registered only after sendRequest returns normally; on
            // RemoteServiceNotRunning the map is left unchanged and the caller gets errorCode 999.
            AbilityConnector.sendRequest(context, capabilityType.getValue(), bundle, resultCb);
            EventListenCentre centre = EventListenCentre.getInstance();
            int value = capabilityType.getValue();
            synchronized (centre) {
                // put replaces any earlier listener for the same capability value, so each
                // capability holds at most one listener.
                centre.listeners.put(value, draleRiaAdapter);
            }
        } catch (RemoteServiceNotRunning e) {
            resultCb.onResult(unknownErrorResult);
        }
    }

    /**
     * 取消HiCar通信
     *
     * @param context  Context
     * @param request  Request
     * @param resultCb BundleResultCallback
     * @param capabilityType CapabilityEnum
     */
    public void unlisten(Context context, Request request, BundleResultCallback resultCb, CapabilityEnum capabilityType) {
        if (request == null || capabilityType == null) {
            AbilityConnector.logWarning("CapabilityService ", "cancel listen params is empty");
            return;
        }

        if (!isDraleRiaSupported(context)) {
            resultCb.onResult(unauthorizedResult);
            return;
        }

        Bundle bundle = request.buildRequest(context);

        bundle.putString("DraleRiaRequestMethod", "unlisten");
        try {
            AbilityConnector.sendRequest(context, capabilityType.getValue(), bundle, resultCb);
            EventListenCentre centre = EventListenCentre.getInstance();
            int value = capabilityType.getValue();
            synchronized (centre) {
                // Removing by the capability value drops whichever listener listen stored under
                // it, independent of the Request passed here.
                centre.listeners.remove(Integer.valueOf(value));
            }
        } catch (RemoteServiceNotRunning e) {
            resultCb.onResult(unknownErrorResult);
        }
    }

    /**
     * 查询
     *
     * @param context        Context
     * @param request        Request
     * @param resultHandler  BundleResultCallback
     * @param capabilityType CapabilityEnum
     */
    public void query(Context context, Request request, BundleResultCallback resultHandler, CapabilityEnum capabilityType) {
        if (request == null || capabilityType == null) {
            AbilityConnector.logWarning("CapabilityService ", "query params is empty");
            return;
        }

        if (!isDraleRiaSupported(context)) {
            resultHandler.onResult(unauthorizedResult);
            return;
        }

        try {
            Bundle bundle = request.buildRequest(context);
            // A query is sent with the method name get, not query.
            bundle.putString("DraleRiaRequestMethod", "get");
            AbilityConnector.sendRequest(context, capabilityType.getValue(), bundle, resultHandler);
        } catch (RemoteServiceNotRunning e) {
            AbilityConnector.logWarning("CapabilityService ", "DraleRia not running");
            resultHandler.onResult(unknownErrorResult);
        }
    }


    /**
     * 发送消息
     *
     * @param context  Context
     * @param request  Request
     * @param resultCb BundleResultCallback
     * @param capabilityType CapabilityEnum
     */
    public void post(Context context, Request request, BundleResultCallback resultCb, CapabilityEnum capabilityType) {
        if (request == null || capabilityType == null) {
            AbilityConnector.logWarning("CapabilityService ", "request params is empty");
            return;
        }

        if (!isDraleRiaSupported(context)) {
            resultCb.onResult(unauthorizedResult);
            return;
        }

        try {
            Bundle bundle = request.buildRequest(context);
            bundle.putString("DraleRiaRequestMethod", "post");
            AbilityConnector.sendRequest(context, capabilityType.getValue(), bundle, resultCb);
        } catch (RemoteServiceNotRunning e) {
            AbilityConnector.logError("CapabilityService ", "DraleRia not running");
            resultCb.onResult(unknownErrorResult);
        }
    }


    /**
     * 在PackageManager中查找,是否支持
     *
     * @param context Context
     * @return true：支持
     */
    private boolean isDraleRiaSupported(Context context) {
        // Support means the DraleRia package is installed and declares a non-empty
        // com.huawei.draleria.supportCapability meta-data string. A missing package, metadata or
        // value all return false.
        ApplicationInfo ai;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                AbilityConnector.logWarning("CapabilityService ", "get packageManager error");
                return false;
            }
            // GET_META_DATA is required for ai.metaData to be filled; without the flag the
            // metaData check below would fail.
            ai = packageManager.getApplicationInfo("com.huawei.draleria", PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            AbilityConnector.logError("CapabilityService ", "get application info error");
            return false;
        }

        AbilityConnector.logInfo("CapabilityService ", "isDraleRiaSupport: application = " + ai);

        if (ai == null) {
            AbilityConnector.logWarning("CapabilityService ", "get application info error");
            return false;
        } else {
            Bundle metaData = ai.metaData;
            if (metaData == null) {
                AbilityConnector.logWarning("CapabilityService ", "get application info error");
                return false;
            } else {
                String draleRiaSupport = metaData.getString("com.huawei.draleria.supportCapability");
                // TextUtils.isEmpty is true for null as well as an empty string, so a missing key
                // or a non-string value gives false.
                if (TextUtils.isEmpty(draleRiaSupport)) {
                    AbilityConnector.logWarning("CapabilityService ", "no such meta data");
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

}

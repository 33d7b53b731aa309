// Stand-in for HMS GRS (global route service) client GrsApi: answers server addresses from a local
// setting that points at this machine instead of asking Huawei's route servers.
// Lookup of (serviceName, key), first hit wins:
//   1. system property "grs.<serviceName>.<key>"
//   2. the app's asset "grs_stub.properties", entry "<serviceName>.<key>"
//   3. system property "grs.url"
//   4. the asset's entry "default"
// No hit: synGetGrsUrl answers "" and ayncGetGrsUrl calls onCallBackFail(GRS_ERROR_NOT_FOUND).
package com.huawei.hms.framework.network.grs;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GrsApi {
    public static final String ASSET_NAME = "grs_stub.properties";
    public static final int GRS_OK = 0;
    public static final int GRS_ERROR_PARAM = -1;
    public static final int GRS_ERROR_NOT_FOUND = -5;

    private static final String TAG = "GrsApi";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "grs-stub");
        thread.setDaemon(true);
        return thread;
    });

    private static volatile Properties settings = new Properties();
    private static volatile GrsBaseInfo baseInfo;

    private GrsApi() {
    }

    /**
     * Keeps the lookup info and reads the address setting from the app's assets.
     *
     * @return GRS_OK, or GRS_ERROR_PARAM for a null argument
     */
    public static int grsSdkInit(Context context, GrsBaseInfo info) {
        if (context == null || info == null) {
            return GRS_ERROR_PARAM;
        }
        baseInfo = info;
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(ASSET_NAME)) {
            properties.load(in);
        } catch (IOException e) {
            Log.i(TAG, "no " + ASSET_NAME + " in assets; system properties only");
        }
        settings = properties;
        Log.i(TAG, "grs init: " + info);
        return GRS_OK;
    }

    public static GrsBaseInfo getGrsBaseInfo() {
        return baseInfo;
    }

    public static String synGetGrsUrl(String serviceName, String key) {
        if (serviceName == null || key == null) {
            return "";
        }
        String name = serviceName + "." + key;
        String url = System.getProperty("grs." + name);
        if (isEmpty(url)) {
            url = settings.getProperty(name);
        }
        if (isEmpty(url)) {
            url = System.getProperty("grs.url");
        }
        if (isEmpty(url)) {
            url = settings.getProperty("default");
        }
        return url == null ? "" : url.trim();
    }

    public static void ayncGetGrsUrl(String serviceName, String key, IQueryUrlCallBack callBack) {
        if (callBack == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            String url = synGetGrsUrl(serviceName, key);
            if (isEmpty(url)) {
                callBack.onCallBackFail(GRS_ERROR_NOT_FOUND);
            } else {
                callBack.onCallBackSuccess(url);
            }
        });
    }

    private static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}

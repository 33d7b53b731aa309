/*
 * Adds fixed JSON and gzip headers, app id and version headers, and a fresh request id to every
 * request before passing it on.
 */
package com.huawei.android.tips.common.data.net.interceptor;

import androidx.annotation.NonNull;

import com.huawei.android.tips.common.utils.AppInfoUtils;

import java.io.IOException;
import java.util.UUID;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultInterceptor implements Interceptor {
    public static final String REQUEST_ID = "X-Request-ID";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        // Removes the hyphens from a random UUID, which leaves its 32 hexadecimal characters; each
        // request gets a new value.
        String requestId = UUID.randomUUID().toString().replaceAll("[-]+", "");
        // header replaces any earlier value with the same name, so these values override any set
        // before this interceptor.
        Request request = chain.request().newBuilder()
            .header("Content-Type", "application/json")
            .header("Content-Encoding", "gzip")
            .header("charset", "UTF-8")
            .header(REQUEST_ID, requestId)
            .header("X-App-Id", AppInfoUtils.getAppId())
            .header("X-Version-Code", String.valueOf(AppInfoUtils.getAppVersionCode()))
            .header("X-App-Version", AppInfoUtils.getAppVersionName())
            .build();
        return chain.proceed(request);
    }
}

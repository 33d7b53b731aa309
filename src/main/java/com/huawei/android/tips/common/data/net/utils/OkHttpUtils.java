/*
 * Makes OkHttp client builders that share one base setup: a 15-second connect timeout, the
 * auth-check interceptor, and a TLS socket factory with a strict hostname verifier. The download
 * builder has no read or write timeout. The general builder starts from the download builder and
 * adds 15-second read and write timeouts. isResourceNotUpdate recognises a Retrofit HTTP error
 * with status 444.
 */
package com.huawei.android.tips.common.data.net.utils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.data.net.interceptor.AuthCheckInterceptor;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.HttpException;

public final class OkHttpUtils {

    // 超时
    public static final int TIMEOUT_SECOND = 15;

    private OkHttpUtils() {
    }

    /**
     * 资源不需更新
     *
     * @param throwable 异常
     * @return 如果返回true，则资源没有更新，表示不需做处理
     */
    public static boolean isResourceNotUpdate(Throwable throwable) {
        // Returns false for null and for any non-HTTP error; only status 444 returns true.
        return (throwable instanceof HttpException) && (((HttpException) throwable).code()
                       == HttpRespUtils.TIPS_HTTP_NOT_UPDATE);
    }

    /**
     * 功能描述 创建okHttpClient
     *
     * @return okHttpClient构建实体类
     */
    @NonNull
    public static OkHttpClient.Builder newOkHttpClientBuilder() {
        // Starts from the download builder so both share the interceptor and TLS setup, then
        // replaces its zero read and write timeouts with 15 seconds.
        OkHttpClient.Builder builder = newDownloadOkHttpClientBuilder();
        builder.readTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
        builder.writeTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);
        return builder;
    }

    /**
     * 功能描述 创建okHttpClient,下载读写不设超时
     *
     * @return okHttpClient构建实体类
     */
    @NonNull
    public static OkHttpClient.Builder newDownloadOkHttpClientBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // In OkHttp, zero means no timeout, so long downloads are not cut off while reading or
        // writing.
        builder.readTimeout(0L, TimeUnit.SECONDS);
        builder.writeTimeout(0L, TimeUnit.SECONDS);
        builder.connectTimeout(TIMEOUT_SECOND, TimeUnit.SECONDS);

        // Added as an application interceptor, so it runs for each call made by clients built from
        // this builder.
        builder.addInterceptor(new AuthCheckInterceptor());

        // If any TLS setup step throws, the error is logged and the builder is still returned with
        // OkHttp's default socket factory and hostname verifier.
        try {
            // 响应系统证书校验管控
            SecureX509TrustManager config = SecureX509SingleInstance.getInstance(AppGlobal.getContext());
            // The same trust manager goes to both the socket factory and the builder, because
            // OkHttp needs the trust manager that matches the factory.
            builder.sslSocketFactory(new SecureSSLSocketFactory(config), config);
            builder.hostnameVerifier(new StrictHostnameVerifier());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
                     | KeyManagementException e) {
            // Logs only the exception class name, not its message.
            Logger.errorFormat("OkHttp certification config failed！{}", e.getClass().getSimpleName());
        }
        return builder;
    }
}

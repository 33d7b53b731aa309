/*
 * Configures each HTTPS connection opened by the video cache proxy. It takes a trust manager built
 * for the application context, wraps it in a socket factory, and installs that factory and a
 * strict hostname verifier on the connection. VideoCacheManager hands the single shared INSTANCE
 * to its cache builder.
 */
package com.huawei.android.tips.draleria.cache;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.AppContext;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;
import com.huawei.secure.android.common.ssl.SecureX509SingleInstance;
import com.huawei.secure.android.common.ssl.SecureX509TrustManager;
import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

/**
 * https证书配置，用于请求https视频时资源时加载证书
 *
 */
public final class HttpsCertConfigurer implements com.danikula.videocache.HttpsConfigurer {

    /**
     * 单例
     */
    public static final HttpsCertConfigurer INSTANCE = new HttpsCertConfigurer();

    private HttpsCertConfigurer() {
    }

    @Override
    public final void configure(HttpsURLConnection httpsURLConnection, String cacheUrl) {
        try {
            // The trust manager is fetched on every call, and a new socket factory is built around
            // it for this one connection.
            SecureX509TrustManager sslParams = SecureX509SingleInstance.getInstance(AppContext.getApplication());
            SecureSSLSocketFactory sslSocketFactoryEx = new SecureSSLSocketFactory(sslParams);
            // 设置SSLSocketFactory
            httpsURLConnection.setSSLSocketFactory(sslSocketFactoryEx);
            // 配置HostnameVerifier
            httpsURLConnection.setHostnameVerifier(new StrictHostnameVerifier());
        } catch (IOException | NoSuchAlgorithmException | CertificateException | KeyStoreException
            | KeyManagementException exception) {
            // On any setup failure only the exception class name is logged. The connection is then
            // left with whatever factory and verifier it already had.
            Logger.errorFormat("OkHttp certification config failed！{}", exception.getClass().getSimpleName());
        }
    }
}

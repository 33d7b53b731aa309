package com.huawei.android.tips.common.net.http.client;

import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Settings shared by the app's own HTTP clients that don't go through RetrofitClient (downloads,
 * the agreement service): the strict host-name check.
 */
public final class HttpClientConfig {
    private static final HostnameVerifier VERIFIER = new StrictHostnameVerifier();

    private HttpClientConfig() {
    }

    /**
     * Checks that the server's certificate was issued for the host asked for.
     *
     * @param hostname host of the request
     * @param session TLS session
     * @return true when the certificate names the host
     */
    public static boolean verifyHostname(String hostname, SSLSession session) {
        return VERIFIER.verify(hostname, session);
    }
}

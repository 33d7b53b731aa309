// Stand-in for the Huawei secure SDK's StrictHostnameVerifier: checks the host name against the
// server certificate's subject alternative names (OkHttp's RFC 2818 verifier does the matching).
package com.huawei.secure.android.common.ssl.hostname;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

public class StrictHostnameVerifier implements HostnameVerifier {
    @Override
    public boolean verify(String host, SSLSession session) {
        return host != null && session != null && OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}

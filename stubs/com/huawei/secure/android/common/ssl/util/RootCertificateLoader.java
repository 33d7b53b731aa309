// Stand-in for the Huawei secure SDK's root-certificate store: gives the local root certificate that
// WebView pages' server certificates must be signed by. Read from the app's assets
// (root_ca.pem / root_ca.cer); without that file the first CA of the platform trust store serves.
package com.huawei.secure.android.common.ssl.util;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class RootCertificateLoader {
    private static final String TAG = "RootCertificateLoader";
    private static final String[] ASSET_NAMES = {"root_ca.pem", "root_ca.cer"};

    private final Context context;

    public RootCertificateLoader(Context context) {
        this.context = context;
    }

    public X509Certificate getRootCertificate() {
        if (context != null) {
            for (String name : ASSET_NAMES) {
                try (InputStream in = context.getAssets().open(name)) {
                    Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
                    if (certificate instanceof X509Certificate) {
                        return (X509Certificate) certificate;
                    }
                } catch (IOException | java.security.GeneralSecurityException e) {
                    Log.d(TAG, "no root certificate in asset " + name);
                }
            }
        }
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    X509Certificate[] issuers = ((X509TrustManager) manager).getAcceptedIssuers();
                    if (issuers.length > 0) {
                        return issuers[0];
                    }
                }
            }
        } catch (java.security.GeneralSecurityException e) {
            Log.e(TAG, "platform trust store: " + e.getClass().getSimpleName());
        }
        return null;
    }
}

// Stand-in for HiAnalytics' RsaCipher: RSA-OAEP encryption with a Base64 X.509 public key; the
// result is Base64.
package com.huawei.hianalytics.core.crypto;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RsaCipher {
    private static final String TAG = "RsaCipher";

    private RsaCipher() {
    }

    public static String encrypt(String publicKeyBase64, String data) {
        if (publicKeyBase64 == null || publicKeyBase64.isEmpty() || data == null) {
            return "";
        }
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(publicKeyBase64, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "encrypt: " + e.getClass().getSimpleName());
            return "";
        }
    }
}

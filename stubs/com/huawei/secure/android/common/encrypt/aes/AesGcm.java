// Stand-in for the Huawei secure SDK's AES-GCM helper: AES/GCM/NoPadding with a 128-bit tag.
package com.huawei.secure.android.common.encrypt.aes;

import android.util.Log;

import com.huawei.hianalytics.core.crypto.HexUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesGcm {
    private static final String TAG = "AesGcm";

    private AesGcm() {
    }

    /**
     * Encrypts UTF-8 text.
     *
     * @return hex cipher text, "" when the key (16+ bytes) or IV (12+ bytes) is not right
     */
    public static String encrypt(String plain, String hexKey, String hexIv) {
        byte[] key = HexUtil.hexString2ByteArray(hexKey);
        byte[] iv = HexUtil.hexString2ByteArray(hexIv);
        if (plain == null || key.length < 16 || iv.length < 12) {
            Log.e(TAG, "encrypt: key or iv length is not right");
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return HexUtil.byteArray2HexString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "encrypt: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /** Decrypts; answers an empty array when the data does not authenticate. */
    public static byte[] decrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "decrypt: " + e.getClass().getSimpleName());
            return new byte[0];
        }
    }
}

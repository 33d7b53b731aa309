// Stand-in for HiAnalytics' AesCipher: AES-CBC with a hex key (the random IV's hex is put in front of
// the cipher text's hex), and the split of a GCM string into its IV and cipher-text parts.
package com.huawei.hianalytics.core.crypto;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {
    private static final String TAG = "AesCipher";
    private static final int CBC_IV_HEX = 32;
    private static final int GCM_IV_HEX = 24;

    private AesCipher() {
    }

    public static String encryptCbc(String plain, String hexKey) {
        byte[] key = HexUtil.hexString2ByteArray(hexKey);
        if (plain == null || key.length < 16) {
            return "";
        }
        try {
            String ivHex = HexUtil.initRandomKey(16);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(HexUtil.hexString2ByteArray(ivHex)));
            return ivHex + HexUtil.byteArray2HexString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            Log.e(TAG, "encryptCbc: " + e.getClass().getSimpleName());
            return "";
        }
    }

    public static String decryptCbc(String data, String hexKey) {
        byte[] key = HexUtil.hexString2ByteArray(hexKey);
        if (data == null || data.length() <= CBC_IV_HEX || key.length < 16) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"),
                    new IvParameterSpec(HexUtil.hexString2ByteArray(data.substring(0, CBC_IV_HEX))));
            byte[] plain = cipher.doFinal(HexUtil.hexString2ByteArray(data.substring(CBC_IV_HEX)));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            Log.e(TAG, "decryptCbc: " + e.getClass().getSimpleName());
            return "";
        }
    }

    /** The IV part (hex) of a GCM string built as IV + cipher text. */
    public static String getGCMIv(String data) {
        return data == null || data.length() < GCM_IV_HEX ? "" : data.substring(0, GCM_IV_HEX);
    }

    /** The cipher-text part (hex) of a GCM string built as IV + cipher text. */
    public static String getEncryptWord(String data) {
        return data == null || data.length() < GCM_IV_HEX ? "" : data.substring(GCM_IV_HEX);
    }
}

/*
 * Encrypts and decrypts strings with the work key from IMandatoryParameters, picking AES-GCM or
 * AES-CBC by its cipher type. GCM output is a random IV followed by the cipher text, and decrypt
 * splits it apart with AesCipher helpers. Null parameters or any other cipher type yield an empty
 * string.
 */
package com.huawei.hianalytics.framework.datahandler;

import android.text.TextUtils;

import com.huawei.android.tips.me.AbilityConnector;
import com.huawei.hianalytics.core.crypto.AesCipher;
import com.huawei.hianalytics.core.crypto.HexUtil;
import com.huawei.hianalytics.framework.config.IMandatoryParameters;

import java.io.UnsupportedEncodingException;

public class CipherDataHandler {
    public static String encrypt(String plainText, IMandatoryParameters parameters) {
        if (parameters != null) {
            // The key is passed on to either cipher without being checked for null or empty.
            String loadWorkKey = parameters.getLoadWorkKey();
            switch (parameters.getCipherType()) {
                case AESGCM: {
                    String iv = HexUtil.initRandomKey(12);
                    // the random IV is put in front of the cipher text
                    return iv + com.huawei.secure.android.common.encrypt.aes.AesGcm.encrypt(plainText, loadWorkKey, iv);
                }
                case AESCBC:
                    return AesCipher.encryptCbc(plainText, loadWorkKey);
                default:
                    return "";
            }
        }
        return "";
    }

    public static String decrypt(String cipherText, IMandatoryParameters parameters) {
        String result = "";
        if (parameters != null) {
            switch (parameters.getCipherType()) {
                case AESGCM: {
                    // Splits the IV prefix written by encrypt from the cipher text that follows
                    // it.
                    String gcmIv = AesCipher.getGCMIv(cipherText);
                    String encryptWord = AesCipher.getEncryptWord(cipherText);
                    String loadWorkKey = parameters.getLoadWorkKey();
                    // If any part is empty, the method logs and breaks out, so it returns the
                    // empty result.
                    if (TextUtils.isEmpty(encryptWord) || TextUtils.isEmpty(loadWorkKey)
                            || TextUtils.isEmpty(gcmIv)) {
                        com.huawei.secure.android.common.util.LogsUtil.e("AesGcm", "gcm decrypt param is not right");
                        break;
                    }
                    byte[] key = AbilityConnector.hexToBytes(loadWorkKey);
                    byte[] iv = AbilityConnector.hexToBytes(gcmIv);
                    // Rejects a key that decodes to fewer than 16 bytes or an IV under 12 bytes,
                    // for example a 15-byte key.
                    if (key.length < 16 || iv.length < 12) {
                        com.huawei.secure.android.common.util.LogsUtil.e("AesGcm", "key length or iv length is not right");
                        break;
                    }
                    if (!TextUtils.isEmpty(encryptWord) && key.length >= 16 && iv.length >= 12) {
                        try {
                            byte[] plain = com.huawei.secure.android.common.encrypt.aes.AesGcm.decrypt(
                                    AbilityConnector.hexToBytes(encryptWord), key, iv);
                            // If UTF-8 is unsupported, the exception is logged and result stays
                            // empty.
                            result = new String(plain, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            com.huawei.secure.android.common.util.LogsUtil.e("AesGcm",
                                    "GCM decrypt data exception: " + e.getMessage());
                        }
                    }
                    break;
                }
                case AESCBC:
                    // CBC takes the whole cipher text, since no IV is split off on this path.
                    return AesCipher.decryptCbc(cipherText, parameters.getLoadWorkKey());
                default:
                    return "";
            }
        }
        // Only a successful GCM decryption leaves result non-empty.
        return result;
    }
}

/*
 * Computes a SHA-512 digest of a string's UTF-8 bytes and returns it as lowercase hex. Null, empty
 * input or a missing algorithm gives an empty string.
 */
package com.huawei.android.tips.common.utils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * sha摘要
 */
public class ShaUtils {
    private static final int HAX = 255;

    private static final int STRING_BUILD_LENGTH = 1024;

    private ShaUtils() {

    }

    /**
     * Turns each byte into exactly two hex characters, so a 64-byte SHA-512 digest becomes 128
     * characters.
     */
    private static String byteArrayToHexString(byte[] bytes) {
        StringBuilder stringBuild = new StringBuilder(STRING_BUILD_LENGTH);
        String temp;
        for (byte item : bytes) {
            // Masking with 255 turns the signed byte into 0..255. Example: byte -1 becomes "ff",
            // and byte 10 becomes "a", which is then padded to "0a".
            temp = Integer.toHexString(item & HAX);
            if (temp.length() == 1) {
                // 1个字节的数，转成16进制字符串后有可能只有1位，这里加以处理
                stringBuild.append('0');
            }
            stringBuild.append(temp);
        }
        return stringBuild.toString().toLowerCase(Locale.ENGLISH);
    }

    /**
     * sha512
     *
     * @param input 输入字符串
     * @return 小写16进制的SHA-512摘要，输入为空或出错时返回空字符串
     */
    public static String sha512(String input) {
        // Null and empty input return early, so an empty string is never hashed.
        if (input == null || input.length() <= 0) {
            return StringUtils.empty();
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            digest.update(input.getBytes(StandardCharsets.UTF_8));
            return byteArrayToHexString(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            Logger.error("sha512 NoSuchAlgorithmException");
        }
        return StringUtils.empty();
    }
}

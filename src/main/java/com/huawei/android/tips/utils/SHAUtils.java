package com.huawei.android.tips.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * SHA-256 digests as lower-case hex, used to name cache files after their source address.
 */
public final class SHAUtils {
    private SHAUtils() {
    }

    /**
     * The hex SHA-256 of the text; "" for null or when the digest is not available.
     */
    public static String getSHA256String(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte item : digest) {
                builder.append(String.format("%02x", item & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e("SHAUtils", "SHA-256 not available");
            return "";
        }
    }
}

// Stand-in for HiAnalytics' HexUtil: hex strings and random keys.
package com.huawei.hianalytics.core.crypto;

import java.security.SecureRandom;

public final class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();
    private static final SecureRandom RANDOM = new SecureRandom();

    private HexUtil() {
    }

    /** A hex string of {@code byteCount} random bytes. */
    public static String initRandomKey(int byteCount) {
        byte[] bytes = new byte[Math.max(0, byteCount)];
        RANDOM.nextBytes(bytes);
        return byteArray2HexString(bytes);
    }

    public static String byteArray2HexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(DIGITS[(b >> 4) & 0xF]).append(DIGITS[b & 0xF]);
        }
        return builder.toString();
    }

    public static byte[] hexString2ByteArray(String hex) {
        if (hex == null || hex.length() % 2 != 0) {
            return new byte[0];
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return new byte[0];
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}

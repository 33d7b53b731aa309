package com.huawei.android.tips.base.utils;

import android.net.Uri;

/**
 * URL encoding.
 */
public final class EncodeUtils {
    /**
     * Characters of a URL that stay as they are, so only the unsafe ones (spaces, non-ASCII) are
     * escaped and the URL keeps its structure.
     */
    private static final String ALLOWED = ":/?#[]@!$&'()*+,;=%-._~";

    private EncodeUtils() {
    }

    public static String encode(String url) {
        return url == null ? null : Uri.encode(url, ALLOWED);
    }
}

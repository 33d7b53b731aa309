/*
 * Reads parts of an android.net.Uri and returns null instead of throwing for null input, opaque
 * URIs or a failed lookup.
 */
package com.huawei.android.tips.base.utils;

import android.net.Uri;

import com.huawei.android.tips.base.log.Logger;

/**
 * Uri helpers that do not throw on opaque or malformed URIs.
 */
public final class UriUtils {
    private UriUtils() {
    }

    public static String getQueryParameter(Uri uri, String key) {
        // Uri.getQueryParameter throws on opaque URIs such as "mailto:a", so they return null up
        // front.
        if (uri == null || key == null || uri.isOpaque()) {
            return null;
        }
        try {
            return uri.getQueryParameter(key);
        } catch (UnsupportedOperationException | IllegalArgumentException e) {
            Logger.warn("get query parameter failed.{}", e.getClass().getSimpleName());
            return null;
        }
    }

    public static String getAuthority(Uri uri) {
        return uri == null ? null : uri.getAuthority();
    }
}

package com.huawei.android.tips.url;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

/**
 * Builds the links the older version's pages hand out.
 */
public final class UrlUtils {
    private UrlUtils() {
    }

    /**
     * The url with the parameters added to its query (encoded, after the ones it has), e.g.
     * "https://h/p?a=1#top" and {share=domestic} give "https://h/p?a=1&share=domestic#top". A blank
     * url, or one that is no hierarchical URI (mailto:...), is returned as it is.
     */
    public static String appendParams(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url) || params == null || params.isEmpty()) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (!uri.isHierarchical()) {
            return url;
        }
        Uri.Builder builder = uri.buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey())) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return builder.build().toString();
    }
}

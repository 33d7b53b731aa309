package com.huawei.android.tips.search.task;

import com.huawei.secure.android.common.ssl.hostname.StrictHostnameVerifier;

import javax.net.ssl.HttpsURLConnection;

/**
 * Secure defaults for the https connections of the online manual search: host names are checked
 * strictly.
 */
final class HttpsSetting {
    private HttpsSetting() {
    }

    static void initHttpsURLConnection() {
        HttpsURLConnection.setDefaultHostnameVerifier(new StrictHostnameVerifier());
    }
}

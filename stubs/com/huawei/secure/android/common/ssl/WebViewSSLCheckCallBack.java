// Stand-in for the Huawei secure SDK's WebView SSL-check callback: told whether a page's TLS error
// was cancelled or proceeded.
package com.huawei.secure.android.common.ssl;

import android.content.Context;

public abstract class WebViewSSLCheckCallBack {
    /** The check refused the certificate and the load was cancelled. */
    public abstract void onCancel(Context context, String url);

    /** The check accepted the certificate and the load proceeded. */
    public abstract void onProceed(Context context, String url);
}

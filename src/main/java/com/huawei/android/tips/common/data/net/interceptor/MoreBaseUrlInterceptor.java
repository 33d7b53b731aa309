/*
 * Sends each request to the server address returned by TipsGrsManager by swapping in that
 * address's scheme, host and port. The request keeps its own path, query, headers and body. When
 * there is no network, or the address is empty, invalid or cannot be parsed, the call is canceled
 * and a local reply from HttpRespUtils is returned instead.
 */
package com.huawei.android.tips.common.data.net.interceptor;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.data.net.utils.HttpRespUtils;
import com.huawei.android.tips.common.grs.TipsGrsManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class MoreBaseUrlInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        if (!NetUtils.isNetworkConnected(AppGlobal.getContext())) {
            // The call is canceled before the local reply is returned, so the caller sees a
            // canceled call; the same happens in the two failure branches below.
            chain.call().cancel();
            return HttpRespUtils.response(chain.request(), "MoreBaseUrlInterceptor,no net");
        }
        String grsRequestUrl = TipsGrsManager.syncNetApiAddress();
        if (StringUtils.isEmpty(grsRequestUrl) || !URLUtil.isValidUrl(grsRequestUrl)) {
            chain.call().cancel();
            return HttpRespUtils.response(chain.request(), "MoreBaseUrlInterceptor,no grs url");
        }
        // URLUtil.isValidUrl accepts some strings that HttpUrl.parse rejects, so null is still
        // possible here and has its own branch.
        HttpUrl grsNewUrl = HttpUrl.parse(grsRequestUrl);
        if (grsNewUrl == null) {
            chain.call().cancel();
            return HttpRespUtils.response(chain.request(), "MoreBaseUrlInterceptor,no parse url");
        }
        Request oldRequest = chain.request();
        HttpUrl oldHttpUrl = oldRequest.url();
        Request.Builder newBuilder = oldRequest.newBuilder();
        HttpUrl.Builder builder = oldHttpUrl.newBuilder();
        // Only scheme, host and port are copied; any path on the GRS address is dropped.
        // HttpUrl.port gives the scheme's default port (443 for https) when none is written, so
        // the old request's port is never kept.
        builder.scheme(grsNewUrl.scheme());
        builder.host(grsNewUrl.host());
        builder.port(grsNewUrl.port());
        Request newRequest = newBuilder.url(builder.build()).build();
        return chain.proceed(newRequest);
    }
}

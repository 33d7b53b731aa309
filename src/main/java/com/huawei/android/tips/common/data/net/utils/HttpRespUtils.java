/*
 * Builds synthetic OkHttp responses that carry app-specific status codes and an empty JSON body,
 * and decides which codes call for a retry. The one-argument response uses the default code 901,
 * and both overloads log the code and message before building. isNeedRetry treats only 429 and 590
 * as retryable.
 */
package com.huawei.android.tips.common.data.net.utils;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 构建OKhttp响应状态码，
 *
 */
public class HttpRespUtils {
    private HttpRespUtils() {
    }

    /**
     * 当前服务器过载状态码
     */
    public static final int TIPS_SERVER_BUSY = 429;

    /**
     * 内部服务异常
     */
    public static final int TIPS_SERVER_INTERNAL_ERROR = 590;

    /**
     * tips默认错误码
     */
    private static final int TIPS_DEFAULT_HTTP_CODE = 901;

    /**
     * 响应体类型
     */
    private static final String TYPE_STR = "application/json";

    /**
     * 资源不需要更新
     */
    public static final int TIPS_HTTP_NOT_UPDATE = 444;

    /**
     * 功能描述 返回带错误码提示信息的Response对象
     *
     * @param request 请求对象
     * @param message 错误信息
     * @return 带错误码信息的Response对象
     */
    @NonNull
    public static Response response(
        @NonNull Request request, @NonNull String message) {
        // Uses the default code 901, which isNeedRetry does not treat as retryable.
        return response(request, TIPS_DEFAULT_HTTP_CODE, message);
    }

    /**
     * 功能描述 返回带错误码和错误信息的Response对象
     *
     * @param request 请求对象
     * @param code 错误码
     * @param message 错误信息
     * @return 带错误码信息的Response对象
     */
    @NonNull
    public static Response response(
        @NonNull Request request, int code, @NonNull String message) {
        Logger.logFormat("http error.code={};message={}", code, message);
        Response.Builder builder = new Response.Builder();
        // Attaches an empty body typed as JSON, so callers that read the body get an empty string
        // instead of finding no body.
        builder.body(ResponseBody.create(MediaType.get(HttpRespUtils.TYPE_STR), StringUtils.empty()));
        builder.request(request);
        builder.code(code);
        // OkHttp's Response.Builder requires a request, protocol, message and non-negative code
        // before build, so each is set here.
        builder.protocol(Protocol.HTTP_1_1);
        builder.message(message);
        return builder.build();
    }

    /**
     * 功能描述 该错误码是否需要重新请求
     *
     * @param code 错误码
     * @return 该错误码是否需要重新请求
     */
    public static boolean isNeedRetry(int code) {
        // Only 429 and 590 return true; 444 and 901 do not.
        return code == HttpRespUtils.TIPS_SERVER_BUSY || code == HttpRespUtils.TIPS_SERVER_INTERNAL_ERROR;
    }
}

/*
 * Collects details of one OkHttp call through its event callbacks and turns them into one
 * analytics event per report, either an API-call event or a resource-call event. OkHttp makes a
 * new listener for each call through the two factories, so the fields act as per-call state that
 * the callbacks fill in order. callStart resets the status and start time. requestHeadersEnd
 * captures the host, request id and selected request fields. The connection callbacks record the
 * server IP, and the body-end callbacks add up byte counts. responseHeadersEnd stores the status,
 * message and CDN header. callEnd reports with the HTTP status only when response headers arrived,
 * and callFailed reports with the I/O error code and the exception message.
 */
package com.huawei.android.tips.common.data.net.listener;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.huawei.android.tips.base.json.JsonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.stats.Reporter;
import com.huawei.android.tips.common.component.stats.ha.HaEvent;
import com.huawei.android.tips.common.component.stats.ha.HaEventType;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.utils.ConfigUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

/**
 * 网络事件上报listener
 *
 */
public class NetReportListener extends EventListener {
    /**
     * Error codes written into the event: 6000 for any I/O failure, 6101 when the message is
     * exactly "Canceled", and 6100 whenever the device reports no network.
     */
    private static final String NETWORK_INVALID_CODE = "6100";
    private static final String CANCELED_CODE = "6101";
    private static final String IO_ERROR_CODE = "6000";
    private static final String ERROR_MSG_CANCELED = "Canceled";
    /**
     * Sentinel meaning no response headers have been seen; callStart restores it, and while it
     * holds, callEnd sends nothing.
     */
    private static final int RESPONSE_CODE_UNKNOWN = -1;
    /**
     * Values for the connect-validated field, taken from the network check made at report time.
     */
    private static final String CONNECT_VALID_CODE = "1";
    private static final String CONNECT_INVALID_CODE = "0";

    /**
     * Picks which event variant reportNetEvent builds; any type other than the two handled there
     * makes it return without reporting.
     */
    private final HaEventType haEventType;

    /**
     * Last server IP seen, set by connectionAcquired or connectFailed; stays null if neither ran.
     */
    private String hostAddress;

    private int responseCode = RESPONSE_CODE_UNKNOWN;

    private String responseMessage = StringUtils.empty();

    /**
     * Taken from the "dl-from" response header and only placed in resource events.
     */
    private String cdnFacility = StringUtils.empty();

    /**
     * Whitelisted headers plus body fields minus blacklisted keys, rebuilt each time
     * requestHeadersEnd runs.
     */
    private Map<String, String> requestParams = CollectionUtils.newMap();

    /**
     * Uptime-based start time, set here and again in callStart; the reported total time is the
     * uptime at report minus this value.
     */
    private long callStartTime;

    private String hostName;

    /**
     * Whether any base activity was alive when the call started, sampled in callStart.
     */
    private boolean hasActivity = false;

    /**
     * Private, so instances come only from the two factories below.
     */
    private NetReportListener(HaEventType haEventType) {
        this.callStartTime = SystemClock.uptimeMillis();
        this.haEventType = haEventType;
    }

    /**
     * Value of the X-Request-ID request header, or empty when the header is absent.
     */
    private String callId;

    // 从url中提取需要的接口名
    private String extraNetInterfaceName(String url) {
        if (StringUtils.isEmpty(url)) {
            return StringUtils.empty();
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return StringUtils.empty();
        }
        String path = uri.getPath();
        if (StringUtils.isEmpty(path)) {
            return StringUtils.empty();
        }
        return path;

    }

    /**
     * Running sum of request and response body byte counts from the two body-end callbacks.
     */
    private long transferSize;

    private void extractRequestParams(Request request) throws UnsupportedEncodingException {
        // Cleared first so fields from an earlier headers event do not carry over.
        requestParams.clear();
        Headers headers = request.headers();

        // Header names are matched exactly against the whitelist, and each match stores that
        // header's value.
        request.headers().names().stream().filter(REQUEST_HEADER_WHITELIST::contains)
               .forEach(name -> requestParams.put(name, headers.get(name)));

        // Reads the body as UTF-8 text. An exact match on the form content type goes to formToMap,
        // and anything else is parsed as a JSON object whose values are stored as JSON text, for
        // example "abc" becomes "\"abc\"". A read or parse failure is logged and leaves the map
        // empty. Both results are then filtered by the blacklist.
        Optional.ofNullable(request.body()).map(body -> {
            Map<String, String> params = CollectionUtils.newMap();
            try {
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                String requestBody = buffer.readUtf8();
                if (Objects.equals(body.contentType(),
                    MediaType.get("application/x-www-form-urlencoded; charset=UTF-8"))) {
                    return formToMap(requestBody);
                } else {
                    Optional.ofNullable(JsonUtils.get().<Map<String, JsonElement>>fromJson(requestBody,
                        new TypeToken<HashMap<String, JsonElement>>() {
                        }.getType())).ifPresent(requestMap -> requestMap.forEach(
                        (key, value) -> params.put(key, String.valueOf(value))));
                }
            } catch (IOException | JsonParseException e) {
                Logger.error("requestBody convert json failed");
            }
            return params;
        }).map(Map::entrySet).map(Collection::stream)
            .ifPresent(stream -> stream.filter(e -> !REQUEST_PARAMS_BLACKLIST.contains(e.getKey()))
                                       .forEach(e -> requestParams.put(e.getKey(), e.getValue())));
        // Only the "request" field is URL-decoded, for example "a%20b" becomes "a b"; other values
        // keep their encoding.
        String decodedMessage = requestParams.get("request");
        if (TextUtils.isEmpty(decodedMessage)) {
            return;
        }
        decodedMessage = URLDecoder.decode(decodedMessage, StandardCharsets.UTF_8.name());
        requestParams.put("request", decodedMessage);
    }

    /**
     * Catches every exception so a failure while reading parameters never escapes the listener;
     * only the exception class name is logged.
     */
    private void extractRequestParamsSafe(Request request) {
        try {
            extractRequestParams(request);
        } catch (UnsupportedEncodingException e) {
            Logger.error("request param decode failed");
        } catch (Exception e) {
            Logger.errorFormat("extract request params failed,exception:{}", e.getClass().getSimpleName());
        }

    }

    // 将form格式的body体转为map
    private static Map<String, String> formToMap(String formBody) {
        // Example: "a=1&b=&c=2=3" gives {a=1, c=2}. "b=" splits to one element and is skipped, and
        // "c=2=3" keeps only the second piece.
        String[] keyValues = formBody.split("&");
        Map<String, String> params = CollectionUtils.newMap();
        // Reached only for input made solely of '&', such as "&&"; an empty body splits to one
        // empty element, which the loop skips.
        if (keyValues.length == 0) {
            // 参数为空，直接返回
            return params;
        }
        for (String keyValue : keyValues) {
            String[] keyPair = keyValue.split("=");
            if (keyPair.length <= 1) {
                continue;
            }
            params.put(keyPair[0], keyPair[1]);
        }
        return params;
    }

    /**
     * Builds the event's type-specific fields first, then adjusts the error code, then adds the
     * shared fields and reports.
     */
    private void reportNetEvent(@NonNull Call call, String errorCode, String errorMsg) {
        boolean isConnected = NetUtils.isNetworkConnected(AppGlobal.getContext());
        HaEvent haEvent;
        if (this.haEventType == HaEventType.NET_API_CALL) {
            haEvent = Reporter.ha(HaEventType.NET_API_CALL);
            haEvent.putInterfaceName(extraNetInterfaceName(call.request().url().toString()));
            haEvent.putNetworkState(NetUtils.getNetworkState(AppGlobal.getContext()).getType());
            haEvent.putConnectValidated(isConnected ? CONNECT_VALID_CODE : CONNECT_INVALID_CODE);
        } else if (this.haEventType == HaEventType.NET_RES_CALL) {
            haEvent = Reporter.ha(HaEventType.NET_RES_CALL);
            haEvent.putResourcePath(extraNetInterfaceName(call.request().url().toString()));
            haEvent.putProtocol(call.request().url().scheme());
            haEvent.putCdnFacility(cdnFacility);
            haEvent.putNetworkState(NetUtils.getNetworkState(AppGlobal.getContext()).getType());
            haEvent.putConnectValidated(isConnected ? CONNECT_VALID_CODE : CONNECT_INVALID_CODE);
        } else {
            return;
        }

        // A cancellation is recognised by its message text alone and replaces the incoming code.
        if (StringUtils.isEqual(errorMsg, ERROR_MSG_CANCELED)) {
            errorCode = CANCELED_CODE;
        }

        // Checked after the cancel case, so a call canceled while offline is reported with 6100.
        if (!isConnected) {
            errorCode = NETWORK_INVALID_CODE;
        }

        // Total time is measured on the uptime clock, while the probe time below uses wall-clock
        // milliseconds.
        long cost = SystemClock.uptimeMillis() - callStartTime;
        haEvent.putRequestId(callId)
               .putApiRequestData(requestParams)
               .putVersion("1.0")
               .putModel(ConfigUtils.getConfig().getProductRegion())
               .putLanguage(ConfigUtils.getConfig().getLanguage())
               .putRomVersion(ConfigUtils.getConfig().getCloudDocVersion())
               .putAppVersion(AppInfoUtils.getAppVersionName())
               .putProbeTime(String.valueOf(System.currentTimeMillis()))
               .putTotalTime(String.valueOf(cost))
               .putSizeDownload(String.valueOf(transferSize))
               .putErrorCode(errorCode)
               .putErrorMsg(errorMsg)
               .putServerIp(hostAddress)
               .putDomain(hostName)
               .putHasActivity(hasActivity)
               .report();
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        // Calls that end without any response headers are not reported from here.
        if (call == null || call.request() == null || call.request().url() == null
            || responseCode == RESPONSE_CODE_UNKNOWN) {
            return;
        }
        reportNetEvent(call, String.valueOf(responseCode), responseMessage);
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        // Failures are reported with 6000 and the exception message; a null exception skips
        // reporting.
        if (call == null || call.request() == null || call.request().url() == null || ioe == null) {
            return;
        }
        reportNetEvent(call, IO_ERROR_CODE, ioe.getMessage());
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        // Resets the status so a value left from an earlier use cannot trigger a report in
        // callEnd.
        responseCode = RESPONSE_CODE_UNKNOWN;
        callStartTime = SystemClock.uptimeMillis();
        hasActivity = AppGlobal.hasAliveBaseActivities();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol,
                              IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        // Records the address that was tried, so a failure report can name the server even though
        // no connection was made.
        Optional.ofNullable(inetSocketAddress).map(InetSocketAddress::getAddress)
                .ifPresent(address -> hostAddress = address.getHostAddress());
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        // map is used only for its side effect of assigning hostAddress; the result is discarded.
        Optional.ofNullable(connection).map(Connection::socket).map(Socket::getInetAddress)
                .map(address -> hostAddress = address.getHostAddress());
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        transferSize += byteCount;
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        if (request == null) {
            return;
        }
        // Host name from the request URL, reported as the domain.
        hostName = request.url().host();
        extractRequestParamsSafe(request);
        // The request id comes from the header, so requests without X-Request-ID report an empty
        // id.
        callId = request.header("X-Request-ID");
        if (callId == null) {
            callId = StringUtils.empty();
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        transferSize += byteCount;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        if (response == null) {
            return;
        }
        responseCode = response.code();
        responseMessage = response.message();
        // Falls back to "unknown" when the server sends no "dl-from" header.
        cdnFacility = response.header("dl-from", "unknown");
    }

    // 请求头白名单
    @NonNull
    private static final List<String> REQUEST_HEADER_WHITELIST = CollectionUtils.newList();
    // 请求参数需要过滤字段
    @NonNull
    private static final List<String> REQUEST_PARAMS_BLACKLIST;

    /**
     * API factory: OkHttp calls it for each new call, so every call gets its own listener state.
     */
    public static final EventListener.Factory EVENT_LISTENER_FACTORY_API =
        call -> new NetReportListener(HaEventType.NET_API_CALL);

    public static final EventListener.Factory EVENT_LISTENER_FACTORY_RES =
        call -> new NetReportListener(HaEventType.NET_RES_CALL);

    static {
        // Fills the header whitelist and body-field blacklist that extractRequestParams uses.
        REQUEST_HEADER_WHITELIST.add("emui");
        REQUEST_HEADER_WHITELIST.add("lang");
        REQUEST_HEADER_WHITELIST.add("docVersion");
        REQUEST_HEADER_WHITELIST.add("productRegion");

        REQUEST_PARAMS_BLACKLIST = CollectionUtils.newList();
        REQUEST_PARAMS_BLACKLIST.add("access_token");
        REQUEST_PARAMS_BLACKLIST.add("searchWord");
    }
}

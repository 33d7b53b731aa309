/*
 * Builds the pieces of form-encoded HTTP requests: a service URL carrying `cVer` and `channel`
 * query parameters, and a POST body in `key=value&` form. `createFormParams` first adds device
 * details to the caller's map, keeps only pairs whose key and value are both non-empty, and hands
 * them to `getPostStr` for encoding. `NspResponse` is a small holder for a response string and a
 * return code, and only this package or subclasses can fill it.
 */
package com.huawei.android.tips.search.task;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.android.tips.serive.CommonConstants;
import com.huawei.android.tips.serive.DeviceUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class RequestManager {
    public static class NspResponse {
        private String response;

        private int returnCode;

        protected void setReturnCode(int returnCode) {
            this.returnCode = returnCode;
        }

        public String getResponse() {
            return this.response;
        }

        protected void setResponse(String response) {
            this.response = response;
        }
    }

    /**
     * Encodes each entry with `URLEncoder` in UTF-8 and ends every pair with '&', so the result
     * always keeps a trailing '&'; for example {"a":"b c"} gives "a=b+c&". Pairs come out in the
     * map's iteration order. A null or empty map gives "". A pair whose encoding throws
     * `UnsupportedEncodingException` is logged and left out.
     */
    protected String getPostStr(Map<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.size() == 0) {
            return "";
        }
        StringBuffer strData = new StringBuffer();
        for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                strData.append(URLEncoder.encode(key, "UTF-8"));
                strData.append('=');
                strData.append(URLEncoder.encode(value, "UTF-8"));
                strData.append('&');
            } catch (UnsupportedEncodingException e) {
                LogUtils.e("RequestManager", e.toString());
            }
        }
        return strData.toString();
    }

    protected String getUrl(Context context, String protocol, String url, String service) {
        StringBuffer data = new StringBuffer();
        data.append(protocol);
        data.append(url);
        data.append(service);
        String cVer = DeviceUtils.getCVer(context);
        if (TextUtils.isEmpty(cVer)) {
            cVer = " ";
        }
        data.append('?');
        data.append("cVer");
        data.append('=');
        data.append(cVer);
        data.append('&');
        data.append("channel");
        data.append('=');
        data.append(CommonConstants.PARAM_CHANNEL);
        return data.toString();
    }

    /**
     * Writes the device fields into the caller's `map`, so that map must be non-null and mutable,
     * and any entry the caller already had under the same key is replaced. Only non-empty pairs
     * are copied into a fresh map before encoding, so a caller value of "" never reaches the body.
     */
    protected String createFormParams(Context context, Map<String, String> map) throws JSONException, IOException {
        Map<String, String> mapForm = new HashMap();
        String cVersionName = DeviceUtils.getVersionName(context, context.getPackageName());
        if (!TextUtils.isEmpty(cVersionName)) {
            map.put("cVersionName", cVersionName);
        }
        String model = DeviceUtils.getDeviceName();
        if (!TextUtils.isEmpty(model)) {
            map.put("model", model);
        }
        String systemId = DeviceUtils.getSystemId();
        if (!TextUtils.isEmpty(systemId)) {
            map.put("systemid", systemId);
        }
        String firmware = DeviceUtils.getFirmware();
        if (!TextUtils.isEmpty(firmware)) {
            map.put("firmware", firmware);
        }
        String os = DeviceUtils.getOsVersion();
        if (!TextUtils.isEmpty(os)) {
            map.put("os", os);
        }
        if (!map.isEmpty()) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // only pairs with both a key and a value go into the form
                boolean isEmpty = TextUtils.isEmpty(key) || TextUtils.isEmpty(value);
                if (!isEmpty) {
                    mapForm.put(key, value);
                }
            }
        }
        return getPostStr(mapForm);
    }
}

/*
 * Runs a station lookup off the handler's thread. It POSTs device parameters through NspRequest
 * and parses the JSON reply. On success it stores the phone service host, without its scheme, in a
 * static field that AbroadSharePreferences later copies. Each run sends one result message to the
 * handler. Server resCode values 0 and 1 are translated into handler codes 13 and 11, and any
 * other outcome becomes 10.
 */
package com.huawei.android.tips.search.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStationInfoEx implements Runnable {

    /**
     * Static, so it is shared by every instance and read by AbroadSharePreferences. It changes
     * only when a response reports success and carries a phoneServiceUrl.
     */
    private static String mPhoneserviceUrl;

    /**
     * Server-side resCode values, distinct from the handler codes this class sends.
     */
    private static int RESPONSE_GET_STATION_SUCCESS = 0;
    private static int RESPONSE_GET_STATION_NO_INFO = 1;

    private Handler handler;
    private Context context;

    public static String getPhoneserviceUrl() {
        return mPhoneserviceUrl;
    }

    private static void setPhoneserviceUrl(String phoneserviceUrl) {
        GetStationInfoEx.mPhoneserviceUrl = phoneserviceUrl;
    }

    public GetStationInfoEx(Handler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    // Result codes sent to the handler: 13 success, 11 no station info, 10 failure.
    @Override
    public void run() {

        // Null when the request threw an I/O error or the built URL was neither http nor https.
        RequestManager.NspResponse httpResponse = getResponse();

        if (httpResponse == null) {
            Message msg = new Message();
            msg.what = 10;
            handler.sendMessage(msg);

            LogUtils.i("GetStationInfo", "httpResponse == null !!");

            return;
        }

        // Starts at the failure code, so a parse exception still reports 10.
        int res = 10;
        try {
            res = parserResonse(httpResponse.getResponse());
        } catch (NumberFormatException e) {
            LogUtils.e("GetStationInfo", e.toString());
        } catch (JSONException e) {
            LogUtils.e("GetStationInfo", e.toString());
        } finally {
            // In finally so the handler gets its message whichever way parsing ends.
            parserRes(res);
        }
    }

    /**
     * Anything other than 13 or 11, including codes from a future server, is reported as 10.
     */
    private void parserRes(int res) {

        if (res == 13) {
            Message msg = new Message();
            msg.what = 13;
            handler.sendMessage(msg);
        } else if (res == 11) {
            Message msg = new Message();
            msg.what = 11;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 10;
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns 10 for an empty body or an unknown resCode. It throws JSONException for malformed
     * JSON or a missing field, and NumberFormatException when resCode isn't an integer; run
     * catches both and reports 10.
     */
    private int parserResonse(String jsonStr) throws JSONException {
        if (TextUtils.isEmpty(jsonStr)) {
            return 10;
        }

        int code;
        JSONObject jsonObject = new JSONObject(jsonStr);

        // resCode is read as a string and then parsed, so "0" means success and "1" means no
        // station info.
        code = Integer.parseInt(jsonObject.getString("resCode"));

        if (code == RESPONSE_GET_STATION_NO_INFO) {
            LogUtils.i("GetStationInfo", "parserResonse()--code == RESPONSE_GET_STATION_NO_INFO");
            return 11;
        }

        if (code == RESPONSE_GET_STATION_SUCCESS) {
            LogUtils.i("GetStationInfo", "parserResonse()--code == RESPONSE_GET_STATION_SUCCESS");
            // Parsed before returning 13. If phoneServiceUrl is missing, the JSONException skips
            // that return, run reports 10, and the static host stays unchanged.
            parserDate(jsonObject);
            return 13;
        }

        return 10;
    }

    private void parserDate(JSONObject jsonObject) throws JSONException {
        String phoneServiceUrl = jsonObject.getString("phoneServiceUrl");
        String[] tem = null;
        if (phoneServiceUrl.startsWith("https://")) {
            tem = phoneServiceUrl.split("https://");
            if (tem.length > 1) {
                phoneServiceUrl = tem[1];
            }
        }
        else if (phoneServiceUrl.startsWith("http://")) {
            tem = phoneServiceUrl.split("http://");
            if (tem.length > 1) {
                phoneServiceUrl = tem[1];
            }
        }
        // An empty host from the server is replaced with a fixed fallback host so callers never
        // store an empty value.
        if (TextUtils.isEmpty(phoneServiceUrl)) {
            phoneServiceUrl = "station-fallback.example";
        }

        setPhoneserviceUrl(phoneServiceUrl);
        LogUtils.i("GetStationInfo", "parserDate() -- > phoneServiceUrl = " + phoneServiceUrl);
    }

    private RequestManager.NspResponse getResponse() {

        // The URL is the protocol, host and path joined by the inherited getUrl. The parameter map
        // travels to NspRequest, which turns it into the POST body.
        NspRequest httpRequest = new NspRequest(context, "https://", "station.example/",
                "osg/getDestSite.htm", createPrivateParams());

        // Stays null when any of the caught exceptions is thrown, which run turns into code 10.
        RequestManager.NspResponse nspResponse = null;
        try {
            nspResponse = httpRequest.doRequest();
        } catch (MalformedURLException e) {
            LogUtils.e("GetStationInfo", e.toString());
        } catch (ProtocolException e) {
            LogUtils.e("GetStationInfo", e.toString());
        } catch (IOException e) {
            LogUtils.e("GetStationInfo", e.toString());
        }

        return nspResponse;
    }

    /**
     * Builds the request parameters. The region and device model are added only when non-empty,
     * while imeiEnc and countryCode are always present.
     */
    private Map<String, String> createPrivateParams() {
        Map<String, String> hashMap = new HashMap<String, String>();

        // add dstRegionCode
        String dstCode = Utils.systemPropertiesGet("ro.product.locale.region");
        if (!TextUtils.isEmpty(dstCode)) {
            hashMap.put("dstRegionCode", dstCode);
        }

        // add deviceType
        String deviceType = Utils.encodeString(Build.MODEL);
        if (!TextUtils.isEmpty(deviceType)) {
            hashMap.put("deviceType", deviceType);
        }
        String imei = "";
        // add imeiEnc
        if (TextUtils.isEmpty(imei)) {
            imei = "000000000000000";
        }
        hashMap.put("imeiEnc", imei);

        hashMap.put("countryCode", "621".substring(0, 3));
        return hashMap;

    }
}

/*
 * Sends one POST request and wraps its result. It builds the URL with the inherited getUrl and
 * picks an HTTP or HTTPS connection by the scheme prefix. It writes the form built by
 * createFormParams from priMap as a UTF-8 body, then stores the status code and body text in an
 * NspResponse. doRequest returns null for any other scheme. I/O and protocol failures propagate to
 * the caller, which GetStationInfoEx turns into a null response.
 */
package com.huawei.android.tips.search.task;

import android.annotation.SuppressLint;
import android.content.Context;

import com.huawei.android.tips.serive.IoUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

public class NspRequest extends RequestManager {

    private String mService = null;
    private String mProtocol = null;
    private String mUrl = null;
    private Context mContext = null;

    /**
     * Request-specific parameters that the inherited createFormParams turns into the form body.
     */
    private Map<String, String> priMap = null;

    public NspRequest(Context context, String protocol, String url, String serviceUrl, Map<String, String> priMap) {

        this.mContext = context;
        this.mProtocol = protocol;
        this.mService = serviceUrl;
        this.priMap = priMap;
        this.mUrl = url;
    }

    public NspResponse doRequest() throws MalformedURLException, IOException, ProtocolException {

        NspResponse response = null;

        String urlString = getUrl(mContext, mProtocol, mUrl, mService);
        // A malformed string throws MalformedURLException here, before any scheme check.
        URL url = new URL(urlString);

        if (urlString.startsWith("http://")) {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            response = startHttpRequest(mContext, urlConnection);
        } else if (urlString.startsWith("https://")) {
            // Runs before each HTTPS connection is opened.
            HttpsSetting.initHttpsURLConnection();
            HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
            response = startHttpRequest(mContext, urlConnection);
        }

        return response;
    }

    @SuppressLint("UseSparseArrays")
    private NspResponse startHttpRequest(Context context, HttpURLConnection urlConnection) throws IOException {

        if (urlConnection == null) {
            return null;
        }

        InputStream is = null;
        DataOutputStream dos = null;
        NspResponse response = new NspResponse();
        try {
            setConProperty(urlConnection);
            urlConnection.connect();
            dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.write(this.createFormParams(context, priMap).getBytes("utf-8"));
            dos.flush();

            int code = urlConnection.getResponseCode();
            response.setReturnCode(code);

            is = urlConnection.getInputStream();
            response.setResponse(IoUtils.readStream(is));

        } catch (ProtocolException e) {
            LogUtils.e("NspRequest", e.toString());
            throw e;
        } catch (IOException e) {
            LogUtils.e("NspRequest", e.toString());
            throw e;
        } catch (JSONException e) {
            LogUtils.e("NspRequest", e.toString());
        } finally {
            // Both streams are closed on every path, including the rethrown exceptions.
            IoUtils.closeInputStream(is, "NspRequest");
            IoUtils.closeDataOutputStream(dos, "NspRequest");
        }

        return response;
    }

    private void setConProperty(HttpURLConnection urlConnection) throws ProtocolException {
        urlConnection.setRequestMethod("POST");
        urlConnection.setDoOutput(true);
        urlConnection.setDoInput(true);
        urlConnection.setUseCaches(false);
        urlConnection.setRequestProperty("Connection", "keep-alive");
        urlConnection.setRequestProperty("Charset", "UTF-8");
        urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // Ten-second limits; a timeout raises SocketTimeoutException, an IOException that
        // startHttpRequest rethrows.
        urlConnection.setConnectTimeout(10000);
        urlConnection.setReadTimeout(10000);
    }
}

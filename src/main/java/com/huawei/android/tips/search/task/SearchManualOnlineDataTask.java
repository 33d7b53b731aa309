/*
 * Searches an online manual for a keyword on a worker thread and reports the outcome to a
 * `Handler` as message codes. `run` reads the query language and root URL from `ManualModule`,
 * `searchOnLine` POSTs the form and returns the response stream only on HTTP 200, and
 * `parseSearchResults` turns the XML into `SearchIndexInfo` entries that point into the manual
 * under that root URL and language. `searchOnLine` sets `mIsBusy` when the server answers 503, and
 * `run` reads it to choose between two failure codes. A keep-search flag in
 * `SharedPreferencesStorage` chooses between the main and backup server, and `run` clears it after
 * a success or a busy reply.
 */
package com.huawei.android.tips.search.task;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.android.tips.search.index.ISearchIndexInfo;
import com.huawei.android.tips.search.index.SearchIndexInfo;
import com.huawei.android.tips.search.spstorage.AbroadSharePreferences;
import com.huawei.android.tips.search.spstorage.SharedPreferencesStorage;
import com.huawei.android.tips.serive.CommonConstants;
import com.huawei.android.tips.serive.DeviceUtils;
import com.huawei.android.tips.serive.IoUtils;
import com.huawei.android.tips.serive.ManualModule;
import com.huawei.android.tips.serive.ParseXmlTool;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class SearchManualOnlineDataTask implements Runnable {
    private static final String SEARCH_MANUAL_ONLINE_DATA_TASK = "SearchManualOnlineDataTask";

    private Context mContext;

    private Handler mHandler = null;

    /**
     * Set only by `searchOnLine` on HTTP 503, and cleared by `run` once it has reported the busy
     * state.
     */
    private boolean mIsBusy = false;

    private String mKey = null;

    /**
     * The handler must be non-null, because both `sendMsg` overloads post to it without a check;
     * messages are handled on the handler's own thread.
     */
    public SearchManualOnlineDataTask(Context context, String key, Handler handler) {
        this.mContext = context;
        this.mKey = key;
        this.mHandler = handler;
    }

    /**
     * The results map to codes as follows: an empty root URL sends 1001; no stream sends 1015 if
     * the server was busy, otherwise 1001; a failed parse or an empty list sends 1001; otherwise
     * 1000 is sent with the result list as `obj`.
     */
    public void run() {
        LogUtils.i(SEARCH_MANUAL_ONLINE_DATA_TASK, "begin search manual online");
        String queryLan = ManualModule.INST.getQueryLang();
        String rootUrl = ManualModule.INST.getManualRootUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            LogUtils.i(SEARCH_MANUAL_ONLINE_DATA_TASK, "root url is empty");
            sendMsg(1001);
            return;
        }
        InputStream response = searchOnLine(this.mKey, queryLan, rootUrl);
        if (response == null) {
            LogUtils.i(SEARCH_MANUAL_ONLINE_DATA_TASK, "no result");
            if (this.mIsBusy) {
                this.mIsBusy = false;
                // Clearing the flag makes the next search in the alternating branch start again
                // from the main URL.
                SharedPreferencesStorage.getInstance().setKeepSearch(false);
                sendMsg(1015);
                return;
            }
            sendMsg(1001);
            return;
        }
        List<ISearchIndexInfo> resultList = new ArrayList();
        boolean isSuc = parseSearchResults(response, resultList, queryLan, rootUrl);
        // A response whose state is "success" but that holds no `keywordHandbook` elements reaches
        // this branch with `isSuc` true and an empty list.
        if (!isSuc || resultList.size() <= 0) {
            LogUtils.i(SEARCH_MANUAL_ONLINE_DATA_TASK, "result size = 0");
            sendMsg(1001);
            return;
        }
        // After a success the next search starts from the main URL again, so the backup is only
        // tried right after a failed, non-busy attempt.
        SharedPreferencesStorage.getInstance().setKeepSearch(false);
        sendMsg(1000, resultList);
        LogUtils.i(SEARCH_MANUAL_ONLINE_DATA_TASK, "parseSearchResults --> resultList size= " + resultList.size());
    }

    private void sendMsg(int msg) {
        // `Message.obtain` takes a message from the platform's pool rather than allocating a new
        // one.
        Message message = Message.obtain();
        message.what = msg;
        this.mHandler.sendMessage(message);
    }

    private void sendMsg(int msg, Object obj) {
        Message message = Message.obtain();
        message.what = msg;
        message.obj = obj;
        this.mHandler.sendMessage(message);
    }

    /**
     * Picks the endpoint first. A China ROM always uses the fixed search URL and ignores the test
     * override; other builds use the alternating main and backup pair when `isChinaVersion` is
     * true, or otherwise a host read from `AbroadSharePreferences`, and a test build replaces
     * either with the test URL. The returned stream is the open connection's input, which the
     * caller must close; `parseSearchResults` does this. Every failure returns null.
     */
    public InputStream searchOnLine(String key, String queryLan, String rootUrl) {
        InputStream result = null;
        String url;
        DataOutputStream dos = null;
        String firmware = Build.DISPLAY;
        if (Utils.isChinaROM()) {
            url = CommonConstants.MANUAL_SEARCH_URL_STRING;
        } else {
            if (SharedPreferencesStorage.getInstance().isChinaVersion()) {
                // alternate between the main and the backup server on successive searches
                if (SharedPreferencesStorage.getInstance().isKeepSearch()) {
                    url = CommonConstants.MANUAL_SEARCH_OVE_URL_STRING_BACKUP;
                    SharedPreferencesStorage.getInstance().setKeepSearch(false);
                } else {
                    url = CommonConstants.MANUAL_SEARCH_OVE_URL_STRING;
                    SharedPreferencesStorage.getInstance().setKeepSearch(true);
                }
            } else {
                url = "https://" + AbroadSharePreferences.getInstance().getPhoneserviceUrl(this.mContext)
                        + "/osg/keywordHandbookAction!searchUrlByKeyword.htm";
            }
            if (Utils.isTestVersion()) {
                url = "https://test-server.example:9448/osg/keywordHandbookAction!searchUrlByKeyword.htm";
            }
        }
        // Unlike `RequestManager.getUrl`, an empty version is appended as-is here, and the channel
        // is written literally.
        url = url + "?cVer=" + DeviceUtils.getMemberCenterVersion(this.mContext) + "&channel=100001";
        HttpURLConnection httpConnection = null;
        try {
            URL connectionUrl = new URL(url);
            // A URL with any other scheme leaves `httpConnection` null, so the method returns null
            // from the check below.
            if (url.startsWith("http://")) {
                httpConnection = (HttpURLConnection) connectionUrl.openConnection();
            } else if (url.startsWith("https://")) {
                // `HttpsSetting.initHttpsURLConnection` runs before the connection is opened, and
                // only when `HIDE_PRODUCT_INFO` is false.
                if (ParseXmlTool.HIDE_PRODUCT_INFO) {
                    httpConnection = (HttpsURLConnection) connectionUrl.openConnection();
                } else {
                    HttpsSetting.initHttpsURLConnection();
                    httpConnection = (HttpsURLConnection) connectionUrl.openConnection();
                }
            }
            if (httpConnection == null) {
                LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "httpConnection fail empty");
                IoUtils.closeDataOutputStream(dos, SEARCH_MANUAL_ONLINE_DATA_TASK);
                return null;
            }
            // These settings must all be made before `connect()`, because `HttpURLConnection`
            // rejects request changes once it is connected.
            httpConnection.setRequestMethod("POST");
            httpConnection.setDoOutput(true);
            httpConnection.setDoInput(true);
            httpConnection.setUseCaches(false);
            httpConnection.setRequestProperty("Connection", "keep-alive");
            httpConnection.setRequestProperty("Charset", "UTF-8");
            httpConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // The connect limit is 20 s and the read limit is 10 s; a timeout arrives as an
            // `IOException` and ends in the null result below.
            httpConnection.setConnectTimeout(20000);
            httpConnection.setReadTimeout(10000);
            httpConnection.connect();
            dos = new DataOutputStream(httpConnection.getOutputStream());
            Map<String, String> paramsMap = new HashMap();
            paramsMap.put("key", key);
            paramsMap.put("lang", queryLan);
            paramsMap.put("firmware", firmware);
            paramsMap.put("rooturl", rootUrl);
            // Builds a body such as "key=wifi&lang=en&firmware=...&rooturl=...&", with the field
            // order following `HashMap` iteration.
            byte[] requestData = getPostStr(paramsMap).getBytes("utf-8");
            if (requestData.length > 0) {
                dos.write(requestData);
            } else {
                LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "requestData is null");
            }
            dos.flush();
            StringBuilder builder = new StringBuilder();
            LogUtils.i(SEARCH_MANUAL_ONLINE_DATA_TASK, builder.append("ResponseCode()==").append(httpConnection.getResponseCode()).toString());
            if (httpConnection.getResponseCode() == 200) {
                result = httpConnection.getInputStream();
            } else if (httpConnection.getResponseCode() == 503) {
                // server busy, reported to the caller after the null result
                this.mIsBusy = true;
            }
            // The output stream is closed on every path. The connection is disconnected only when
            // no stream is returned, because a returned input stream still reads from it.
            IoUtils.closeDataOutputStream(dos, SEARCH_MANUAL_ONLINE_DATA_TASK);
            if (result == null) {
                httpConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "MalformedURLException");
            IoUtils.closeDataOutputStream(dos, SEARCH_MANUAL_ONLINE_DATA_TASK);
            result = null;
        } catch (ProtocolException e2) {
            LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "ProtocolException");
            IoUtils.closeDataOutputStream(dos, SEARCH_MANUAL_ONLINE_DATA_TASK);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            result = null;
        } catch (IOException e3) {
            LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "urlConnection IOException");
            IoUtils.closeDataOutputStream(dos, SEARCH_MANUAL_ONLINE_DATA_TASK);
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
            result = null;
        } catch (Throwable th) {
            IoUtils.closeDataOutputStream(dos, SEARCH_MANUAL_ONLINE_DATA_TASK);
            throw th;
        }
        return result;
    }

    /**
     * Walks the XML with a pull parser. A `state` element whose trimmed text is not exactly
     * "success" stops the loop. Each `keywordHandbook` start creates a type-2 entry, `title` and
     * `url` fill the current entry, and the entry's end tag adds it to `resultList`. The closing
     * `keywordHandbooks` tag ends the walk. Parse errors are only logged, so entries read before
     * the error stay in the list, and the return value depends only on the last state text seen.
     * Both the wrapped stream and `source` are closed in all cases.
     */
    public static boolean parseSearchResults(InputStream source, List<ISearchIndexInfo> resultList, String queryLan, String rootUrl) {
        String status = "";
        InputStream parseInput = null;
        try {
            int eventType;
            ISearchIndexInfo searchInfo = null;
            parseInput = IoUtils.getInputStream(source);
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser pullParser = pullParserFactory.newPullParser();
            pullParser.setInput(parseInput, "UTF-8");
            eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = pullParser.getName();
                String title;
                if (eventType == XmlPullParser.START_TAG) {
                    if ("state".equalsIgnoreCase(nodeName)) {
                        status = pullParser.nextText().trim();
                        if (!"success".equals(status)) {
                            break;
                        }
                    } else if ("keywordHandbook".equalsIgnoreCase(nodeName)) {
                        searchInfo = new SearchIndexInfo();
                        searchInfo.setType(2);
                    } else if ("title".equalsIgnoreCase(nodeName)) {
                        title = pullParser.nextText().trim();
                        if (searchInfo != null) {
                            searchInfo.setKey(title);
                        }
                    } else if ("url".equalsIgnoreCase(nodeName)) {
                        String url = pullParser.nextText().trim();
                        url = new StringBuilder().append(rootUrl).append(queryLan).append("/").append(url).toString();
                        if (searchInfo != null) {
                            searchInfo.setFile(url);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("keywordHandbook".equalsIgnoreCase(nodeName)) {
                        resultList.add(searchInfo);
                    } else if ("keywordHandbooks".equalsIgnoreCase(nodeName)) {
                        break;
                    }
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "parse manual search results  xml XmlPullParserException," + e.getMessage());
        } catch (Exception e2) {
            LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, "parse manual search results  xml error" + e2.getMessage());
        } finally {
            IoUtils.closeInputStream(parseInput, SEARCH_MANUAL_ONLINE_DATA_TASK);
            IoUtils.closeInputStream(source, SEARCH_MANUAL_ONLINE_DATA_TASK);
        }
        // With no `state` element, `status` stays "" and the method returns false even when
        // entries were collected.
        return "success".equals(status);
    }

    /**
     * Produces the same encoding as `RequestManager.getPostStr`, with a trailing '&' after the
     * last pair and "" for a null or empty map.
     */
    private String getPostStr(Map<String, String> paramsMap) {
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
                LogUtils.e(SEARCH_MANUAL_ONLINE_DATA_TASK, e.toString());
            }
        }
        return strData.toString();
    }
}

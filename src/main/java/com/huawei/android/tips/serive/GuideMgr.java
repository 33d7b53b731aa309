/*
 * Loads and serves a manual's menu tree for the device language. Root entries are parsed once from
 * a local rootNodes.xml found in a default-content directory. Second-level entries are fetched as
 * secondNodes.xml from a root URL read from the local config.xml, stored in a database and read
 * back by language. Background threads run these loads and report the result through local
 * broadcasts, while GET_SECOND_NODES_LOCK keeps readers of childMap waiting until a download and
 * database refresh finish. Root nodes, root URL and manual path are cached in fields on first use,
 * each under its own lock. It also lists preinstalled apps, sorted by locale collation.
 */
package com.huawei.android.tips.serive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.huawei.android.os.SystemPropertiesEx;
import com.huawei.android.tips.serive.cache.ImageCache;
import com.huawei.android.tips.serive.common.PreloadAppsLoadCallBack;
import com.huawei.android.tips.serive.db.ManualDatabaseHelper;
import com.huawei.android.tips.serive.db.ManualTable;
import com.huawei.android.tips.utils.CfgXmlParser;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class GuideMgr {

    /**
     * Sole instance, since the constructor is private; every caller, including getDataFromServer,
     * shares this object's cached state.
     */
    public static final GuideMgr INST = new GuideMgr();

    /**
     * Fallback images for getRootNodes when no local image directory exists; entry i goes to root
     * item i through setResId, so at most six root items are returned in that case.
     */
    private static final int[] PRESET_ROOT_NODES_IMGS =
        {
                2130837536, 2130837535, 2130837534,
                2130837532, 2130837537, 2130837533
        };

    /**
     * Guards the lazy lookup of manualLocalPath.
     */
    private final Object GET_MANUAL_PATH_LOCK = new Object();
    /**
     * Guards the lazy read of rootUrl.
     */
    private final Object GET_ROOT_URL_LOCK = new Object();
    /**
     * Guards the one-time build of rootNodesMap.
     */
    private final Object GET_ROOT_NODES_LOCK = new Object();
    /**
     * Held for a whole second-level load, so getChildMap waits until a running download and
     * database reread are done.
     */
    private final Object GET_SECOND_NODES_LOCK = new Object();
    /**
     * True while a second-level load thread runs; startLoadSecondNodes returns without starting a
     * thread while it is set.
     */
    private volatile boolean isSecNodesRequesting = false;

    /**
     * Sorts app names with the default-locale Collator, so the order follows the device language
     * rather than raw character codes.
     */
    private static final Comparator<String> appsSortComparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            return Collator.getInstance().compare(lhs, rhs);
        };
    };

    private GuideMgr() {
    }

    public void init() {
    }

    /**
     * Language code to root manual items, built once by loadRootNodes and returned as is
     * afterwards; stays empty when no local manual exists or parsing fails.
     */
    private Map<String, List<ManualItem>> rootNodesMap;
    /**
     * Language to second-level items from the last loadSecondNodes; null until a load finishes or
     * when no server-listed language matches the device.
     */
    private Map<String, List<ManualItem>> childMap;

    /**
     * Cached root URL, kept with a trailing "/" so file names can be appended directly.
     */
    private String rootUrl;

    /**
     * Path of the first valid local manual directory; "" when none was found, and null only before
     * the first lookup.
     */
    private String manualLocalPath;
    /**
     * Serializes table creation, inserts and queries on the manual database.
     */
    private final Object DB_LOCK = new Object();
    /**
     * Starts true so the first second-level load always downloads; after that it is true only when
     * the last round of download attempts all failed.
     */
    private boolean forceRequest = true;

    /**
     * Called with true by getDataFromServer when the server answers HTTP 503.
     */
    public void setBusy(boolean value) {
        isBusy = value;
    }

    private boolean isBusy = false;

    /**
     * Runs loadRootNodes off the caller's thread and then broadcasts br_action_loadroot_finish;
     * later getRootNodes calls reuse the cached map instead of parsing.
     */
    public void startLoadRootNodes() {
        new Thread("startLoadRootNodes-thread") {
            public void run() {
                loadRootNodes();
                BroadcastUtils.sendLocalBroadcast("br_action_loadroot_finish");
                LogUtils.d("GuideMgr", "load data from rom complete , update ui");
            };
        }.start();
    }

    public void startLoadSecondNodes() {
        // Check and set happen under one monitor, so of two concurrent callers only one starts a
        // load thread.
        synchronized (this) {
            if (isSecNodesRequesting) {
                LogUtils.i("GuideMgr", "startLoadSecondNodes requesting...");
                return;
            }
            isSecNodesRequesting = true;
        }
        new Thread("startLoadSecondNodes-thread") {
            public void run() {
                synchronized (GET_SECOND_NODES_LOCK) {
                    LogUtils.i("GuideMgr", "startLoadSecondNodes start...");
                    // Downloads when forceRequest is set or the database has nothing for the
                    // language, then rereads the database.
                    final Map<String, List<ManualItem>> result = loadSecondNodes(forceRequest);
                    final boolean isNeedNotify = GuideFragment.isNeedNotifyError();
                    // The fail broadcast is sent only when the result is null and the fragment
                    // asked for an error notice, and that request is cleared so the error is shown
                    // once; every other case, including a null result with no notice requested,
                    // sends the ok broadcast.
                    if (result == null && isNeedNotify) {
                        GuideFragment.setNeedNotifyError(false);
                        LogUtils.i("GuideMgr", "---BR_ACTION_GET_SECONDNODES_FAIL");
                        BroadcastUtils.sendLocalBroadcast("br_action_get_secondnodes_fail");
                    } else {
                        LogUtils.i("GuideMgr", "---BR_ACTION_GET_SECONDNODES_OK");
                        BroadcastUtils.sendLocalBroadcast("br_action_get_secondnodes_ok");
                    }
                    LogUtils.i("GuideMgr", "startLoadSecondNodes end...");
                }
                // Cleared after the lock is released, so the next startLoadSecondNodes call can
                // start a new load.
                isSecNodesRequesting = false;
            };
        }.start();
    }

    /**
     * Returns the root items for the language chosen by getManualLang, each given an icon, or null
     * when no language has root items.
     */
    public List<ManualItem> getRootNodes() {
        Map<String, List<ManualItem>> rootNodes = loadRootNodes();
        String lang = getManualLang();
        if (lang.equals("erroLuange")) {
            return null;
        }
        List<ManualItem> resItem = rootNodes.get(lang);
        if (resItem == null) {
            LogUtils.i("GuideMgr", "root nodes is null ");
            return null;
        }
        List<ManualItem> newItem = new ArrayList<ManualItem>();
        String localUrl = getRootLogoDir();
        File localLogoDir = new File(localUrl);
        // With a local image directory, an item is kept only if image/manual_<trimmed id>.png
        // exists, and its iconUrl is set to that path; for id " 12 " the file is manual_12.png,
        // and items without a file are dropped.
        if (localLogoDir.exists() && (localLogoDir.isDirectory())) {
            for (ManualItem item : resItem) {
                String iconUrl = localUrl + "manual_" + item.getId().trim() + ".png";
                File iconFile = new File(iconUrl);
                if (iconFile.exists()) {
                    item.setIconUrl(iconUrl);
                    newItem.add(item);
                } else {
                    continue;
                }
            }
        } else {
            // No local logo directory: fall back to the preset images
            int resItemCount = resItem.size();
            // Pairs items with preset images by index, so with eight root items only the first six
            // are returned.
            for (int i = 0; i < resItemCount; i++) {
                if (i < PRESET_ROOT_NODES_IMGS.length) {
                    resItem.get(i).setResId(PRESET_ROOT_NODES_IMGS[i]);
                    newItem.add(resItem.get(i));
                } else {
                    break;
                }
            }
        }
        return newItem;
    }

    /**
     * Uses the memory cache unless the entry is missing or recycled; otherwise decodes the file,
     * caches it and returns it, or returns null when the file does not exist.
     */
    public Bitmap getRootnodeIcon(String iconUrl) {
        Bitmap bitmap = ImageCache.getInstance().getBitmapFromMemCache(iconUrl);

        if (bitmap != null && !bitmap.isRecycled()) {
            return bitmap;
        }
        File iconFile = new File(iconUrl);
        if (iconFile.exists()) {
            Bitmap bm = BitmapFactory.decodeFile(iconUrl);
            ImageCache.getInstance().addBitmapToMemoryCache(iconUrl, bm);
            return bm;
        } else {
            return null;
        }
    }

    /**
     * True when a local directory holding both config.xml and rootNodes.xml was found; only local
     * files are checked, not the network.
     */
    public boolean isManualOnline() {
        return !TextUtils.isEmpty(obtainManualPath());
    }

    private File getRootNodesFile() {
        File file = CfgXmlParser.getCfgFile("rootNodes.xml");
        return file;
    }

    /**
     * The map is assigned before parsing, so a failed or empty parse leaves an empty map that
     * later calls return without retrying.
     */
    private Map<String, List<ManualItem>> loadRootNodes() {
        synchronized (GET_ROOT_NODES_LOCK) {
            if (rootNodesMap != null) {
                return rootNodesMap;
            }
            rootNodesMap = new HashMap<String, List<ManualItem>>();
            // Without a local manual the map stays empty, and getManualLang then returns
            // "erroLuange".
            if (isManualOnline()) {
                File configFile = getRootNodesFile();
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(configFile);
                    if (fis != null) {
                        boolean parseSuccess = ParseXmlTool.parseRootNodes(fis, rootNodesMap);
                        if (!parseSuccess || rootNodesMap.size() == 0) {
                            Map<String, String> parmas = new HashMap<String, String>();
                            parmas.put(
                                    "no_preset_desc",
                                    "read root nodes fail: isParseSuccess=" + parseSuccess + " rootNodesSize="
                                            + rootNodesMap.size());
                        }
                    }
                } catch (Exception e) {
                    Map<String, String> parmas = new HashMap<String, String>();
                    parmas.put("no_preset_desc",
                            "read root nodes fail: file=" + configFile.getAbsolutePath() + " exception="
                                    + e.getMessage());
                } finally {
                    IoUtils.closeInputStream(fis, "GuideMgr");
                }
            }
            return rootNodesMap;
        }
    }

    /**
     * Waits on the same lock as loadSecondNodes, so it returns the map of a finished load, never
     * one being filled.
     */
    public Map<String, List<ManualItem>> getChildMap() {
        LogUtils.i("GuideMgr", "getChildMap .... ");
        synchronized (GET_SECOND_NODES_LOCK) {
            return childMap;
        }

    }

    /**
     * Reads the database for the first device language the server listed; null when none matches.
     */
    private Map<String, List<ManualItem>> queryChildMap() {
        String queryLang = getQueryLang();
        if (queryLang.equals("erroLuange")) {
            return null;
        }
        return queryManualItems(queryLang);
    }

    /**
     * Refreshes childMap from the database, downloading first when forced or when the database has
     * nothing for the language.
     */
    private Map<String, List<ManualItem>> loadSecondNodes(boolean forceDownload) {
        synchronized (GET_SECOND_NODES_LOCK) {
            Map<String, List<ManualItem>> childMapTmp = queryChildMap();
            if (forceDownload || childMapTmp == null) {
                // Download is tried at most twice
                boolean downloadSuccess = false;
                // At most two download attempts; the loop stops at the first success.
                for (int curRetry = 0; curRetry < 2; curRetry++) {
                    downloadSuccess = downloadSecondNodes();
                    if (downloadSuccess) {
                        break;
                    }
                }
                // Success clears forceRequest, so later loads read only the database while it has
                // data; failure keeps it set so the next load downloads again.
                forceRequest = !downloadSuccess;
                // Rereads even after a failed download, so rows stored by an earlier download are
                // still used.
                childMapTmp = queryChildMap();
            }
            childMap = childMapTmp;
            return childMap;
        }
    }

    /**
     * Opens a new database helper on each call and queries under DB_LOCK, so it never overlaps an
     * insert from storageManualItems.
     */
    private Map<String, List<ManualItem>> queryManualItems(String lang) {
        synchronized (DB_LOCK) {
            Context context = AppContext.getInstance().getApplication().getBaseContext();
            ManualDatabaseHelper dbHelper = new ManualDatabaseHelper(context);
            return ManualTable.search(dbHelper, lang);
        }
    }

    /**
     * Matches candidates, case-insensitively, against the language set saved from the last
     * secondNodes.xml download; returns "erroLuange" when that set is null or nothing matches.
     */
    public String getQueryLang() {
        String[] langs = getTestLangs();
        for (int i = 0; i < langs.length; i++) {
            String testLang = langs[i];
            if (isManualSupportLang(testLang)) {
                return testLang;
            }
        }
        return "erroLuange";
    }

    /**
     * Candidate order is language-country, then bare language; China ROMs append "en-us" and "en"
     * as fallbacks, and other ROMs get no English fallback.
     */
    private String[] getTestLangs() {
        String destManualLang = DeviceUtils.getLanguageCountry();
        String languageNoCountry = DeviceUtils.getLauguage();
        if (Utils.isChinaROM()) {
            String firstDefaultLang = "en-us";
            String secondDefaultLang = "en";
            String[] testLangsForChina = {
                destManualLang,
                languageNoCountry,
                firstDefaultLang,
                secondDefaultLang,
            };
            return testLangsForChina;
        }
        String[] testLangs = {
            destManualLang,
            languageNoCountry,
        };
        return testLangs;
    }

    /**
     * Picks the first candidate with a non-empty root list in the local root nodes rather than the
     * server list, so it can choose a different language than getQueryLang; for a device set to
     * "fr-fr" with root nodes only for "fr", it returns "fr".
     */
    public String getManualLang() {

        Map<String, List<ManualItem>> rootNodes = loadRootNodes();
        String[] testLangs = getTestLangs();
        for (int i = 0; i < testLangs.length; i++) {
            String testLang = testLangs[i];
            if (testLang != null) {
                List<ManualItem> manualsForCurlang = rootNodes.get(testLang);
                if ((manualsForCurlang != null) && (!manualsForCurlang.isEmpty())) {
                    return testLang;
                }
            }
        }
        return "erroLuange";
    }

    /**
     * A null set or no case-insensitive match gives false; a null lang never matches.
     */
    private boolean isManualSupportLang(String lang) {
        Set<String> langSet = ManualSP.getManualLanguageList();
        if (langSet != null) {
            Iterator<String> iterator = langSet.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().equalsIgnoreCase(lang)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the parse result only: a parsed but empty list, or a failed database write, still
     * counts as success. The language set is saved whenever the list is non-empty, while the
     * version id and URL are saved only after the rows are stored.
     */
    private boolean downloadSecondNodes() {
        LogUtils.i("GuideMgr", "[ManualDownloadThread]begin Manual Download Thread");
        String rootUrl = getRootUrl();
        if (TextUtils.isEmpty(rootUrl)) {
            LogUtils.i("GuideMgr", "[ManualDownloadThread]root url is empty");
            return false;
        } else {
            String fullSecondnodesUrl = rootUrl + "secondNodes.xml";
            InputStream inputStream = getDataFromServer(fullSecondnodesUrl);
            if (null == inputStream) {
                LogUtils.i("GuideMgr", "secondNodes inputStream get fron server is null ! ");
                return false;
            }

            List<ManualItem> itemList = new ArrayList<ManualItem>(20);
            Set<String> langs = new HashSet<String>();
            // The one-element array lets parseManualXml hand back the version id; it starts as
            // "-1".
            String[] versionId = new String[] {
                "-1"
            };
            boolean parsed = ParseXmlResult.parseManualXml(inputStream, itemList, langs, versionId,
                    fullSecondnodesUrl);
            if (parsed && (itemList.size() > 0)) {
                ManualSP.setManualLanguageList(langs);
                boolean stored = storageManualItems(itemList, rootUrl);
                if (stored) {
                    ManualSP.setManualVersionId(versionId[0]);
                    ManualSP.setManualSecondNodesUrl(fullSecondnodesUrl);
                }
            }
            return parsed;
        }
    }

    private boolean storageManualItems(List<ManualItem> itemList, String rootUrl) {
        synchronized (DB_LOCK) {
            Context context = AppContext.getInstance().getApplication().getBaseContext();
            ManualDatabaseHelper dbHelper = new ManualDatabaseHelper(context);
            ManualTable.createTable(dbHelper);
            return ManualTable.insert(dbHelper, itemList, rootUrl);
        }
    }

    /**
     * Sends a GET with 60-second socket and connection timeouts and returns the body stream only
     * for HTTP 200, leaving it to the caller to close. Any other status, or an exception (status
     * stays -1), closes the stream, shuts down the connection manager and returns null.
     */
    private InputStream getDataFromServer(String serverUri) {
        HttpClient httpClient = null;
        HttpResponse response = null;
        InputStream inputStream = null;
        int statusCode = -1;
        try {
            httpClient = new DefaultHttpClient();
            HttpGet request = new HttpGet(serverUri);
            request.getParams().setIntParameter("http.socket.timeout", 60000);
            request.getParams().setIntParameter("http.connection.timeout", 60000);
            response = httpClient.execute(request);
            statusCode = response.getStatusLine().getStatusCode();
            inputStream = response.getEntity().getContent();
        } catch (ClientProtocolException e) {
            onRequestSecondNodesFail(e.getMessage(), serverUri);
        } catch (IOException e) {
            onRequestSecondNodesFail(e.getMessage(), serverUri);
        } catch (Exception e) {
            onRequestSecondNodesFail(e.getMessage(), serverUri);
        }
        if (statusCode == 200) {
            return inputStream;
        } else {
            if (statusCode == 503) {
                GuideMgr.INST.setBusy(true);
            }
            if (null != inputStream) {
                IoUtils.closeInputStream(inputStream, "GuideMgr");
            }
            if (null != httpClient) {
                httpClient.getConnectionManager().shutdown();
            }
        }

        return null;
    }

    /**
     * A non-empty URL is cached for good; an empty one is not kept, so each call reads config.xml
     * again until it succeeds.
     */
    public String getRootUrl() {
        synchronized (GET_ROOT_URL_LOCK) {
            if (TextUtils.isEmpty(rootUrl)) {
                rootUrl = getRootUrlFromRom();
            }
            return rootUrl;
        }
    }

    /**
     * Returns "" when no local manual or config.xml exists; otherwise returns the parsed URL with
     * a trailing "/" added, so "abc" becomes "abc/".
     */
    private String getRootUrlFromRom() {
        String url = "";
        if (!isManualOnline()) {
            return url;
        }
        File configFile = CfgXmlParser.getCfgFile("config.xml");
        if (configFile == null) {
            LogUtils.i("GuideMgr", "configFile is not exist");
            return url;
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(configFile);
            url = ParseXmlTool.parseManualUrl(fis, 2);
            if (!url.endsWith("/")) {
                url = url + "/";
            }
        } catch (FileNotFoundException e) {
            LogUtils.e("GuideMgr", "file not found");
        } finally {
            IoUtils.closeFileInputStream(fis, "GuideMgr");
        }
        if (url.length() < 7) {
            Map<String, String> parmas = new HashMap<String, String>();
            parmas.put("no_rooturl_desc", "parse config fail: file=" + configFile.getAbsolutePath()
                    + " url=" + url);
        }
        return url;
    }

    /**
     * Normalizes the trailing separator before appending "image/", so "/x/content" and
     * "/x/content/" both give "/x/content/image/".
     */
    private String getRootLogoDir() {
        String manualLocal = obtainManualPath();
        String configPath;
        if (manualLocal.endsWith(File.separator)) {
            configPath = manualLocal;
        } else {
            configPath = manualLocal + File.separator;
        }

        return configPath + "image/";
    }

    /**
     * An empty result is cached too, so the directory scan runs once and a missing manual is not
     * looked up again.
     */
    private String obtainManualPath() {
        synchronized (GET_MANUAL_PATH_LOCK) {
            if (manualLocalPath == null) {
                manualLocalPath = getManualLocalPath();
            }

            LogUtils.i("GuideMgr", "ManualPath from phone is :" + manualLocalPath);
            return manualLocalPath;
        }
    }

    /**
     * True only when the system property value equals "1", ignoring case; a missing property or an
     * exception gives false.
     */
    public boolean needShowPreloadApps() {
        String needShow = "";
        try {
            Object showobj = SystemPropertiesEx.get("ro.config.showPreloadAppList", null);
            if (showobj != null) {
                needShow = (String)showobj;
            }
        } catch (Exception e) {
            LogUtils.i("GuideMgr", "Exception = " + e.getMessage());
        }
        return "1".equalsIgnoreCase(needShow);
    }

    /**
     * The callback runs on the new background thread, not the caller's; a null callback makes the
     * thread do nothing.
     */
    public void startLoadPreloadApps(final PreloadAppsLoadCallBack callback) {
        new Thread("startLoadPreloadApps-thread") {
            public void run() {
                if (callback != null) {
                    callback.onPreloadAppsLoaded(getPreloadedAppsShowNames());

                }
            };
        }.start();
    }

    /**
     * Sorts the list in place with the locale collator.
     */
    private List<String> getPreloadedAppsShowNames() {
        final List<String> preloadApps = getPreinstalledApkList();
        Collections.sort(preloadApps, appsSortComparator);
        return preloadApps;
    }

    /**
     * Loads the class by name and calls getPreinstalledApkList by reflection; any Exception or
     * Error is logged, and the method returns an empty list instead of null, so the sort never
     * gets null.
     */
    private List<String> getPreinstalledApkList() {
        List<String> apkList = null;
        try {
            final Class<?> cls = Class.forName("com.huawei.android.app.PackageManagerEx");
            if (cls != null) {
                final Method method = cls.getMethod("getPreinstalledApkList");
                apkList = (List<String>)method.invoke(cls);
            } else {
                LogUtils.i("GuideMgr", "PackageManagerEx cls is null");
            }
        } catch (final Exception ex) {
            LogUtils.i("GuideMgr", "getPreloadedPackages() Exception, ex:" + ex.getMessage());
        } catch (final Error e) {
            LogUtils.i("GuideMgr", "getPreloadedPackages(), err:" + e.getMessage());
        }

        if (apkList == null) {
            apkList = new ArrayList<String>();
        }
        return apkList;
    }

    /**
     * Returns the first configured default-content directory that holds both config.xml and
     * rootNodes.xml, or "" when none does.
     */
    private static String getManualLocalPath() {
        List<File> filesTmp;
        filesTmp = CfgXmlParser.getCfgFiles("/hw_tips/defaultcontent/");
        if (filesTmp != null) {
            for (File file : filesTmp) {
                String path = file.getAbsolutePath();
                if (isManualLocalValid(path)) {
                    return path;
                }
            }
        }
        return "";
    }

    private static boolean isManualLocalValid(String localPath) {
        String rootPath;

        if (localPath.endsWith(File.separator)) {
            rootPath = localPath;
        } else {
            rootPath = localPath + File.separator;
        }

        File configFile = new File(rootPath + "config.xml");
        File rootNodesFile = new File(rootPath + "rootNodes.xml");
        return configFile.exists() && rootNodesFile.exists();
    }

    /**
     * Only logs the message and URL; no retry or state change happens here.
     */
    private void onRequestSecondNodesFail(String exception, String url) {
        LogUtils.d("GuideMgr", "onRequestSecondNodesFail:" + exception + "," + url);

    }
}

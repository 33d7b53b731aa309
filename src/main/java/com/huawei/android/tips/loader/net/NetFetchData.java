/*
 * Fetches remote content over HTTP or HTTPS into files that CacheManager provides: a menu
 * document, voice tips, icons, two update XMLs and two zipped tables. Every transfer goes through
 * downData, which can first read a short prefix to compare a version string with the cached one
 * and skip the rest, clearing the related cache when they differ. The menu and voice-tip paths
 * skip work within a day of the last successful update, and they force a full download when the
 * cached version is empty or the URL key has changed. Zipped tables are extracted into a
 * per-language folder, and any banner and image XML tables found there are parsed into two static
 * lists that all callers share and that each parse empties first. Failures on the "other" path are
 * posted to MessageBus as a "cacheTipErrorInner" message carrying an errorType code.
 */
package com.huawei.android.tips.loader.net;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.webkit.URLUtil;

import com.huawei.android.os.FileUtilsEx;
import com.huawei.android.tips.banner.entity.BannerEntity;
import com.huawei.android.tips.banner.entity.ImageEntity;
import com.huawei.android.tips.base.messagebus.MessageBus;
import com.huawei.android.tips.base.messagebus.message.NormalMessage;
import com.huawei.android.tips.loader.cache.Cache;
import com.huawei.android.tips.loader.cache.CacheManager;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.StringUtils;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Has no instance fields, so separate instances see the same static lists. The download methods
 * block on network I/O, return nothing and report only through logs, cache contents and posted
 * messages.
 */
public class NetFetchData implements INet {
    private static final String TAG = "NetFetchData";

    private static final String FILE_SEPARATOR = "/";

    private static final String TAG_RECORD = "record";

    private static final String TAG_BANNER_ID = "bannerId";

    private static final String TAG_IMAGE_ID = "imageId";

    private static final String TAG_SEQ = "seq";

    private static final String TAG_TITLE = "title";

    private static final String TAG_EMUI = "emui";

    private static final String TAG_LANGUAGE = "language";

    private static final String TAG_BANNER_URL = "bannerUrl";

    private static final String TAG_LAST_TIME = "lastTime";

    private static final String TAG_BANNER = "banner";

    private static final String TAG_IMAGE_TYPE = "imageType";

    private static final String TAG_IMAGE_URL = "imageUrl";

    private static final String LAST_TIME_XML = "DataUpdate.xml";

    private static final List<Object> sTipContentList = new ArrayList<Object>();

    //BannerTable 缓存
    private static final ArrayList<BannerEntity> bannerTableObjList = new ArrayList<BannerEntity>();

    //ImageTable 缓存
    private static final ArrayList<ImageEntity> imageTableObjList = new ArrayList<ImageEntity>();

    public NetFetchData() {

    }

    @Override
    public void downLoadMenu() {
        LogUtils.i(TAG, "downLoadMenu");
        // When the cache manager reports no network and UiUtils.isDisplayVesion() is true, nothing
        // is checked or downloaded, and the daily timestamp stays unchanged.
        boolean isDisplayProcess = !CacheManager.getInstance().getNetConnected() && UiUtils.isDisplayVesion();
        if (isDisplayProcess) {
            return;
        }
        boolean forceLoad = false;
        CacheManager cm = CacheManager.getInstance();
        String path = cm.getDownLoadMenuPath();

        // With no cached version there is nothing to compare the remote prefix against, so the
        // whole document is fetched and written.
        String version = cm.getCacheVersion();
        if (TextUtils.isEmpty(version)) {
            forceLoad = true;
        }

        // Cache derives this key from the menu URL, and comparing it with the stored key tells
        // whether the URL has changed since the last run.
        String md5Path = Cache.getKeyFromUrl(SECOND_NODES_URL);

        String preMd5 = Utils.getMenuPath();
        // The new key is stored before the comparison, so the next call compares against this URL.
        // On a first run preMd5 is empty, which forces nothing and clears nothing.
        Utils.setMenuPath(md5Path);
        // A changed URL makes the old cache content and version meaningless, so the general cache,
        // its version and the voice data are cleared and the download is forced.
        if (!TextUtils.isEmpty(preMd5) && !md5Path.equalsIgnoreCase(preMd5)) {
            forceLoad = true;
            cm.clearCache();
            cm.clearCacheVersion();
            cm.clearVoiceDataCache();
        }

        if (!forceLoad) {
            long currentTime = System.currentTimeMillis();
            long lastUpdateTime = Utils.getLastUpdateTime();
            // 86400000 ms is 24 hours. For example, with the last update at 08:00 and the time now
            // 20:00 the same day, the difference is 12 h, so the call returns. Math.abs also
            // treats a clock set back by less than a day as inside the window.
            if (Math.abs(currentTime - lastUpdateTime) < 86400000L) {
                LogUtils.i(TAG, "update time in one day, do not update!");
                return;
            }
        }

        LogUtils.i(TAG, "downLoadMenu version = " + version);
        File out = new File(path);
        // A true result can also mean the remote version matched and nothing was written; in both
        // cases the update time is recorded, which restarts the one-day window. A failure keeps
        // the old timestamp, so the next call tries again.
        if (downData(SECOND_NODES_URL, out, forceLoad, version)) {
            LogUtils.i(TAG, "downLoadMenu success!");
            Utils.setLastUpdateTime();
        } else {
            LogUtils.e(TAG, "downLoadMenu fail!");
        }
    }

    @Override
    public void downLoadIcon(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LogUtils.i(TAG, "downLoadIcon url = " + url);

        // Icons are always downloaded in full (force true, no version) and stored under the URL's
        // cache key, so the same URL overwrites the same file.
        Cache cache = CacheManager.getInstance().getCache(CacheManager.CacheType.VOICE_ICON);
        String cacheDir = cache.getPath();
        String fileName = Cache.getKeyFromUrl(url);
        File out = new File(cacheDir, fileName);
        if (downData(url, out, true, null)) {
            LogUtils.i(TAG, "downLoadIcon success!");
        } else {
            LogUtils.e(TAG, "downLoadIcon fail!");
        }
    }

    /**
     * Turns a zip name into a language folder name. For example, "values-zh-rCN.zip" loses ".zip"
     * to become "values-zh-rCN", then loses "values-" to become "zh-rCN", and "-r" then becomes
     * "-", giving "zh-CN". Each replace acts on every occurrence. If nothing is left, as with
     * ".zip", the input is returned unchanged.
     */
    private static String getlangDir(String fullFileName) {
        String name = fullFileName.replace(".zip", "").replace(".ZIP", "")
                .replace("values-", "").replace("-r", "-");
        if (!TextUtils.isEmpty(name)) {
            return name;
        } else {
            return fullFileName;
        }
    }

    /**
     * Flattens a zip entry to its last path segment inside upZipPath/<language folder>. For
     * example, entry "data/BannerTable.xml" from "values-en.zip" under "/c/unzip" yields
     * "/c/unzip/en/BannerTable.xml". Returns null when createFile rejects the name or throws. An
     * entry named exactly "/" splits into an empty array, so callers filter it out before calling.
     */
    private static File getRealFileName(String fullFileName, String absFileName, final String upZipPath) {
        String[] strs = absFileName.split(FILE_SEPARATOR);
        int length = strs.length;
        String lastSegment = strs[length - 1];
        String dirName = getlangDir(fullFileName);
        String dirPath = upZipPath + File.separator + dirName;
        File langDir = new File(dirPath);
        // A failed mkdirs is only logged; createFile then tries again, and if the folder is still
        // missing createNewFile throws, which becomes a null result here.
        if (!langDir.exists()) {
            boolean isMkSuccess = langDir.mkdirs();
            if (!isMkSuccess) {
                LogUtils.i(TAG, "langDir.mkdirs() is failed " + langDir);
            }
        }
        // Permissions are applied again on every entry, even when the folder already existed; the
        // mode is an OR of the FileUtilsEx permission getters.
        FileUtilsEx.setPermissions(langDir.getAbsolutePath(), FileUtilsEx.getSIRWXU()
                | FileUtilsEx.getSIRWXG() | FileUtilsEx.getSIROTH() | FileUtilsEx.getSIXOTH(),
                android.os.Process.myUid(), 1023);

        try {
            return createFile(langDir, lastSegment);
        } catch (IOException e) {
            LogUtils.i(TAG, "create file fail message : " + e.getMessage());
            return null;
        }
    }

    private static File createFile(File directory, String filename) throws IOException {
        File dir = new File(directory.getAbsolutePath());
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogUtils.i(TAG, "createFile()-->directory failed");
            }
        }
        String[] strs = filename.split(FILE_SEPARATOR);
        int length = strs.length;
        String lastSegment = strs[length - 1];
        // A last segment without a dot is not treated as a file and yields null. This also covers
        // directory entries such as "images/", because split drops the trailing empty segment and
        // leaves "images".
        if (!lastSegment.contains(".")) {
            LogUtils.i(TAG, "createFile()-->filename has no extend name,return!, filename = " + lastSegment);
            return null;
        }
        boolean isSuccess = false;
        File file = new File(directory, lastSegment);
        // createNewFile returns false when the file already exists, but the File is still
        // returned, and the caller's FileOutputStream then overwrites its content.
        isSuccess = file.createNewFile();
        LogUtils.i(TAG, (isSuccess) ? "createFile success" : "createFile failed");
        return file;
    }

    private boolean isBannerTableXml(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.i(TAG, "isBannerTableXml()-->filePath is empty");
            return false;
        }
        // A substring test on the whole path, so any file whose path contains "BannerTable.xml"
        // matches, whatever folder it sits in.
        return StringUtils.contains(filePath, "BannerTable.xml");
    }

    private boolean isImageTableXml(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            LogUtils.i(TAG, "isImageTableXml()-->filePath is empty");
            return false;
        }
        // The same substring rule as isBannerTableXml, applied to "ImageTable.xml".
        return StringUtils.contains(filePath, "ImageTable.xml");
    }

    /**
     * Close helpers for finally blocks that accept null: an IOException on close is logged and
     * swallowed, so it cannot hide the earlier outcome or stop the closes that follow.
     */
    public static void closeZipFile(ZipFile zfile) {
        if (zfile != null) {
            try {
                zfile.close();
            } catch (IOException e) {
                LogUtils.i(TAG, "zfile.close error:" + e.getMessage());
            }
        }
    }

    public static void closeInputStream(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                LogUtils.i(TAG, "InputStream.close error:" + e.getMessage());
            }
        }
    }

    public static void closeOutputStream(OutputStream os) {
        if (os != null) {
            try {
                os.close();
            } catch (IOException e) {
                LogUtils.i(TAG, "OutputStream.close error:" + e.getMessage());
            }
        }
    }

    public static void closeFileOutputStream(FileOutputStream fs){
        if (fs != null) {
            try {
                fs.close();
            } catch (IOException e) {
                LogUtils.i(TAG, "FileOutputStream.close error:" + e.getMessage());
            }
        }
    }

    /**
     * Downloads urlString into out and returns true on success. With force false, a short prefix
     * is read first and its version string is compared with version. A match returns true without
     * opening out; a mismatch clears the related cache, then writes the prefix followed by the
     * remaining bytes. Any IOException, including a status other than 200, returns false.
     */
    private boolean downData(String urlString, File out, boolean force, String version) {
        int len = 0;
        InputStream is = null;
        OutputStream os = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            // URLUtil selects the HTTPS cast for https URLs. Both branches end with an
            // HttpURLConnection, so the code below is shared.
            if (URLUtil.isHttpsUrl(urlString)) {
                conn = (HttpsURLConnection) url.openConnection();
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestMethod("GET");
            // Connect and read are each limited to 10 seconds; a timeout surfaces as an
            // IOException and so as a false result.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);

            // Any status other than 200, including redirects and 304, becomes a ConnectException
            // so that the common catch handles it.
            if (conn.getResponseCode() != 200) {
                LogUtils.e(TAG, "net connect fail!");
                throw new ConnectException();
            }
            byte[] buffer = new byte[4096];
            is = conn.getInputStream();
            // Non-forced callers always pass a non-empty version, because in both callers an empty
            // version sets force to true.
            if (!force) {
                int count = 0;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads whole chunks until more than 200 bytes are held or the stream ends. For
                // example, a first read of 4096 bytes gives count 4096, so the loop stops after
                // one chunk; a 150-byte body ends the loop with all 150 bytes buffered.
                while ((len = is.read(buffer)) > 0) {
                   count += len;

                    bos.write(buffer, 0, len);
                    if (count > 200) {
                        break;
                    }
                }
                // The prefix is decoded as UTF-8 only for UiUtils.getVersionCode; the bytes later
                // written to out come from bos unchanged.
                String buffString = bos.toString("UTF-8");
                String genVersion = UiUtils.getVersionCode(buffString);
                // When no version can be parsed from the prefix, no cache is cleared and the
                // download continues as though the versions differed.
                if (!TextUtils.isEmpty(genVersion)) {
                    LogUtils.i(TAG, "current version = " + version);
                    // A version equal ignoring case means the local copy is current, so nothing is
                    // written; the finally block still closes the streams and disconnects.
                    if (genVersion.equalsIgnoreCase(version)) {
                        LogUtils.i(TAG, "current match.");
                        return true;
                    } else {
                        CacheManager cm = CacheManager.getInstance();
                        // The voice-tips URL clears only the voice cache; every other URL clears
                        // the general cache.
                        if (VOICE_TIP_URL.equals(urlString)) {
                            cm.clearVoiceCache();
                        } else {
                            cm.clearCache();
                        }
                    }
                }
                // write out every byte already read for the version check
                os = new FileOutputStream(out);
                bos.writeTo(os);
            } else {
                os = new FileOutputStream(out);
            }
            // In the non-forced case this continues from where the prefix loop stopped, so the
            // file receives the full body in order.
            while ((len = is.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            os.flush();

            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "downData fail!" + e.toString());
            // Only an empty file is deleted; a file partly written before a failure stays on disk.
            if (out.exists() && out.length() == 0) {
                if (!out.delete()) {
                    LogUtils.e(TAG, "delete file fail");
                }
            }
            return false;
        } finally {
            // Runs on every exit, including the early true return after a version match, so the
            // stream and connection are always released.
            Utils.closeStream(is);
            Utils.closeStream(os);

            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Mirrors downLoadMenu for the voice-tip document, using its own version, URL key and
     * timestamp.
     */
    @Override
    public void downLoadVoiceTips() {
        LogUtils.i(TAG, "downLoadVoiceTips");
        boolean forceLoad = false;
        CacheManager cm = CacheManager.getInstance();
        String path = cm.getDownLoadVoiceTipsPath();

        String version = cm.getCacheVoiceVersion();
        LogUtils.i(TAG, "downLoadVoiceTips version = " + version);
        if (TextUtils.isEmpty(version)) {
            forceLoad = true;
        }

        String md5Path = Cache.getKeyFromUrl(VOICE_TIP_URL);
        String preMd5 = Utils.getMenuVoicePath();
        // Unlike the menu path, an empty or missing stored key counts as a change. The first run
        // therefore also clears the voice version and voice cache and forces a download, and the
        // key is saved only when it changes.
        if (!md5Path.equalsIgnoreCase(preMd5)) {
            Utils.setMenuVoicePath(md5Path);
            forceLoad = true;
            // CacheManager clear.
            cm.getCache(CacheManager.CacheType.VOICE_VERSION).clear();
            cm.clearVoiceCache();
        }

        if (!forceLoad) {
            long currentTime = System.currentTimeMillis();
            long lastUpdateTime = Utils.getLastUpdateVoiceTime();
            // The same 24-hour window as the menu, measured from the voice-specific timestamp.
            if (Math.abs(currentTime - lastUpdateTime) < 86400000L) {
                LogUtils.i(TAG, "update time in one day, do not update!");
                return;
            }
        }

        File out = new File(path);
        // Also true when the remote version matched, so the timestamp advances in both cases.
        if (downData(VOICE_TIP_URL, out, forceLoad, version)) {
            LogUtils.i(TAG, "downLoadVoiceTips success!");
            Utils.setLastUpdateVoiceTime();
        } else {
            LogUtils.e(TAG, "downLoadVoiceTips fail!");
        }
    }

    @Override
    public void downLoadDataUpdateXml() {
        LogUtils.i(TAG, "downLoadDataUpdateXml");
        CacheManager cm = CacheManager.getInstance();
        // The banner cache is cleared before the download starts, even if the download then fails.
        // This file is always fetched in full, and a failure is only logged.
        cm.clearBannerCache();
        String path = cm.getBannerTimePath();
        File out = new File(path);
        if (downData(UrlManager.getDownloadBannerDataUpdateUrl(), out, true, null)) {
            LogUtils.i(TAG, "downLoadDataUpdateXml success!");
        } else {
            LogUtils.e(TAG, "downLoadDataUpdateXml fail!");
        }
    }

    @Override
    public void downLoadOtherDataUpdateXml() {
        LogUtils.i(TAG, "[downLoadTipsDataUpdateXml]");
        CacheManager cm = CacheManager.getInstance();
        Cache cache = cm.getCache(CacheManager.CacheType.OTHER_TABLE);
        String cacheDir = cache.getPath();
        // DataUpdate.xml sits directly in the OTHER_TABLE cache folder, next to the zip and unzip
        // folders that downLoadOtherTable creates.
        String path = cacheDir + File.separator + LAST_TIME_XML;
        File out = new File(path);
        if (downData(UrlManager.getDownloadOtherDataUpdateUrl(), out, true, null)) {
            LogUtils.i(TAG, "downLoadDataUpdateXml success!");
        } else {
            LogUtils.e(TAG, "downLoadDataUpdateXml fail!");
            /* case error code 100001 */
            NormalMessage message = new NormalMessage("cacheTipErrorInner");
            // Listeners on "cacheTipErrorInner" read the code from the bundle under "errorType".
            // This class uses 100001 for an update-XML download failure, 100002 for a table
            // download failure and 100003 for an extraction failure.
            Bundle bundle = new Bundle();
            bundle.putInt("errorType", 100001);
            message.setBundle(bundle);
            MessageBus.getInstance().postNormalMessage(message);
        }
    }

    /**
     * Downloads the "other" zip into <cache>/zip under the URL's cache key, then extracts it into
     * <cache>/unzip. That key, not the URL, is passed as fileName, so getlangDir derives the
     * language folder from the key.
     */
    @Override
    public void downLoadOtherTable() {
        CacheManager cm = CacheManager.getInstance();
        Cache cache = cm.getCache(CacheManager.CacheType.OTHER_TABLE);
        String cacheDir = cache.getPath();
        final String URL_FULL_PATH = UrlManager.getDownloadOtherUrl();
        LogUtils.i(TAG, "[downLoadOtherTable]cacheDir : " + cacheDir);
        LogUtils.i(TAG, "[downLoadOtherTable] url : " + URL_FULL_PATH);
        /* create zip folder */
        File zipFile = new File(cacheDir + File.separator + "zip");
        // A failed mkdirs is only logged; a missing folder then makes the FileOutputStream in
        // downData fail, which ends in the 100002 message.
        if (!zipFile.exists()) {
            boolean ret = zipFile.mkdirs();
            if (!ret) {
                LogUtils.i(TAG, "downLoadOtherTable make zip dir fail");
            }
        }
        /* create unzip folder */
        File unZipFile = new File(cacheDir + File.separator + "unzip");
        if (!unZipFile.exists()) {
            boolean ret = unZipFile.mkdirs();
            if (!ret) {
                LogUtils.i(TAG, "downLoadOtherTable make unzip dir fail");
            }
        }
        final String fileName = Cache.getKeyFromUrl(URL_FULL_PATH);
        // download the zip file
        File out = new File(zipFile, fileName);
        if (downData(URL_FULL_PATH, out, true, null)) {
            LogUtils.e(TAG, "downLoadOtherTable success!");
            LogUtils.e(TAG, "downLoadOtherTable file size : " + out.length());
            // The zip path built here names the same file as out.
            upZipOtherFile(fileName, zipFile.getAbsolutePath() + File.separator + fileName, unZipFile
                    .getAbsolutePath());
        } else {
            LogUtils.e(TAG, "downLoadBannerTable fail!");

            /* case error code 100002 */
            NormalMessage message = new NormalMessage("cacheTipErrorInner");
            Bundle bundle = new Bundle();
            bundle.putInt("errorType", 100002);
            message.setBundle(bundle);
            MessageBus.getInstance().postNormalMessage(message);
        }
    }

    /**
     * Extracts each acceptable entry of zipFileName into upZipPath/<getlangDir(fileName)>,
     * flattening entry paths. A failure on one entry posts errorType 100003 and moves on to the
     * next entry, so one archive can post several messages; failing to open the archive posts the
     * message once.
     */
    private void upZipOtherFile(String fileName, String zipFileName, final String upZipPath) {
        LogUtils.i(TAG, "[upZipOtherFile], fileName: " + fileName);
        LogUtils.i(TAG, "[upZipOtherFile], zipFileName: " + zipFileName);
        LogUtils.i(TAG, "[upZipOtherFile], upZipPath: " + upZipPath);
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(new File(zipFileName));
            Enumeration<?> zList = zfile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                // NFKC folds compatibility characters, such as a fullwidth full stop, into their
                // plain forms before the "../" test, so look-alike spellings are caught as well.
                String str = Normalizer.normalize(ze.getName(), Normalizer.Form.NFKC);
                if (str.contains("../") || "/".equalsIgnoreCase(str)) {
                    continue;
                }

                // The raw entry name, not the normalized one, selects the output file, and only
                // its last segment is used.
                File file = getRealFileName(fileName, ze.getName(), upZipPath);
                if (file == null) {
                    LogUtils.i(TAG, "upZipFile()-->file is null, continue!");
                    continue;
                }
                // A resolved path that is an existing directory, or an empty entry name, ends the
                // loop, so the remaining entries are not extracted.
                if (file.isDirectory()) {
                    break;
                }
                if (TextUtils.isEmpty(ze.getName())) {
                    break;
                }

                FileOutputStream tempFOS = null;
                OutputStream os = null;
                InputStream is = null;
                InputStream zFileIn = null;
                try {
                    zFileIn = zfile.getInputStream(ze);
                    tempFOS = new FileOutputStream(file);
                    os = new BufferedOutputStream(tempFOS);
                    is = new BufferedInputStream(zFileIn);
                    int readLen = 0;
                    // Copies in reads of up to 1024 bytes until -1; a read may return fewer bytes,
                    // so only readLen bytes are written each time.
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                    os.flush();
                    // Permissions are set only after the full copy has been flushed.
                    FileUtilsEx.setPermissions(file.getAbsolutePath(), FileUtilsEx.getSIRWXU()
                            | FileUtilsEx.getSIRWXG() | FileUtilsEx.getSIROTH()
                            | FileUtilsEx.getSIXOTH(), android.os.Process.myUid(), 1023);
                } catch (IOException e) {
                    LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
                    /* unzip failed, post the error */
                    unZipOtherTableError();
                } catch (IllegalStateException e) {
                    LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
                    /* unzip failed, post the error */
                    unZipOtherTableError();
                } catch (NoSuchElementException e) {
                    LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
                    /* unzip failed, post the error */
                    unZipOtherTableError();
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.i(TAG, "os.write error:" + e.getMessage());
                    /* unzip failed, post the error */
                    unZipOtherTableError();
                } finally {
                    // Each stream is closed separately, so a failure closing one does not leave
                    // the others open; null streams are skipped.
                    closeInputStream(zFileIn);
                    closeInputStream(is);
                    closeOutputStream(os);
                    closeFileOutputStream(tempFOS);
                }
            }
        } catch (ZipException e) {
            // ZipException is caught before its superclass IOException; both mean the archive
            // could not be read and post the same code.
            LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
            /* unzip failed, post the error */
            unZipOtherTableError();
        } catch (IOException e) {
            LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
            /* unzip failed, post the error */
            unZipOtherTableError();
        } finally{
            closeZipFile(zfile);
        }
    }

    /**
     * Builds and posts the extraction-failure message; it is called once per failing entry, or
     * once for an archive that cannot be opened.
     */
    private void unZipOtherTableError() {
        /* case error code 100003 */
        NormalMessage message = new NormalMessage("cacheTipErrorInner");
        Bundle bundle = new Bundle();
        bundle.putInt("errorType", 100003);
        message.setBundle(bundle);
        MessageBus.getInstance().postNormalMessage(message);
    }

    @Override
    public void downLoadBannerTable() {
        CacheManager cm = CacheManager.getInstance();
        Cache cache = cm.getCache(CacheManager.CacheType.BANNER_TABLE);
        String cacheDir = cache.getPath();
        final String URL_FULL_PATH = UrlManager.getDownloadBannerUrl();
        LogUtils.i(TAG, "downLoadBannerTable" + URL_FULL_PATH);
        /* create zip folder to store the bannerTableFile */
        File zipFile = new File(cacheDir + File.separator + "zip");
        if (!zipFile.exists()) {
            boolean ret = zipFile.mkdirs();
            if (!ret) {
                LogUtils.i(TAG, "downLoadBannerTable make zip dir fail");
            }
        }
        /* create unzip folder */
        File unZipFile = new File(cacheDir + File.separator + "unzip");
        if (!unZipFile.exists()) {
            boolean ret = unZipFile.mkdirs();
            if (!ret) {
                LogUtils.i(TAG, "downLoadBannerTable make unzip dir fail");
            }
        }
        final String fileName = Cache.getKeyFromUrl(URL_FULL_PATH);
        // download the bannerTableFile
        File out = new File(zipFile, fileName);
        if (downData(URL_FULL_PATH, out, true, null)) {
            upZipBannerFile(fileName, zipFile.getAbsolutePath() + File.separator + fileName, unZipFile
                    .getAbsolutePath());
        } else {
            LogUtils.e(TAG, "downLoadBannerTable fail!");
        }
    }

    /**
     * Extracts entries like upZipOtherFile, then parses BannerTable.xml and ImageTable.xml as soon
     * as each is written, replacing the matching static list. Errors are only logged, and a table
     * missing from the archive leaves its list as it was.
     */
    private void upZipBannerFile(String fileName, String zipFileName, final String upZipPath) {
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(new File(zipFileName));
            Enumeration<?> zList = zfile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[1024];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                String str = Normalizer.normalize(ze.getName(), Normalizer.Form.NFKC);
                if (str.contains("../") || "/".equalsIgnoreCase(str)) {
                    continue;
                }

                File file = getRealFileName(fileName, ze.getName(), upZipPath);
                if (file == null) {
                    LogUtils.i(TAG, "upZipFile()-->file is null, continue!");
                    continue;
                }
                if (file.isDirectory()) {
                    break;
                }
                if (TextUtils.isEmpty(ze.getName())) {
                    break;
                }

                FileOutputStream tempFOS = null;
                OutputStream os = null;
                InputStream is = null;
                InputStream zFileIn = null;
                try {
                    zFileIn = zfile.getInputStream(ze);
                    tempFOS = new FileOutputStream(file);
                    os = new BufferedOutputStream(tempFOS);
                    is = new BufferedInputStream(zFileIn);
                    int readLen = 0;
                    while ((readLen = is.read(buf, 0, 1024)) != -1) {
                        os.write(buf, 0, readLen);
                    }
                    os.flush();
                    FileUtilsEx.setPermissions(file.getAbsolutePath(), FileUtilsEx.getSIRWXU()
                            | FileUtilsEx.getSIRWXG() | FileUtilsEx.getSIROTH()
                            | FileUtilsEx.getSIXOTH(), android.os.Process.myUid(), 1023);

                    // just for debugging.
                    LogUtils.e(TAG, "file.getAbsolutePath(): " + file.getAbsolutePath());

                    // The file is reopened after the copy has been flushed, so the parser reads
                    // the complete extracted content even though the output stream stays open
                    // until finally.
                    if (isBannerTableXml(file.getAbsolutePath())) {
                        InputStream infile = null;
                        try {
                            /*
                            * Read the extracted File content to the BannerEntity
                            * table.
                            */
                            infile = new FileInputStream(file);
                            // The returned list is ignored here; callers read the result later
                            // through getBannerTableObjList.
                            readXmlToBannerEntity(infile);
                        } catch (FileNotFoundException e) {
                            LogUtils.e(TAG, "get tip content fail message:" + e.getMessage());
                        } finally {
                            closeInputStream(infile);
                        }
                    } else if (isImageTableXml(file.getAbsolutePath())) {
                        InputStream infile = null;
                        try {
                            /*
                             * Read the extracted File content to the ImageEntity
                             * table.
                             */
                            infile = new FileInputStream(file);
                            // The returned list is ignored here; callers read the result later
                            // through getImageTableObjList.
                            readXmlToImageTableObj(infile);
                        } catch (FileNotFoundException e) {
                            LogUtils.e(TAG, "get tip content fail message:" + e.getMessage());
                        } finally {
                            closeInputStream(infile);
                        }
                    }
                } catch (IOException e) {
                    LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
                } catch (IllegalStateException e) {
                    LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
                } catch (NoSuchElementException e) {
                    LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
                } catch (IndexOutOfBoundsException e) {
                    LogUtils.i(TAG, "os.write error:" + e.getMessage());
                } finally {
                    closeInputStream(zFileIn);
                    closeInputStream(is);
                    closeOutputStream(os);
                    closeFileOutputStream(tempFOS);
                }
            }
        } catch (ZipException e) {
            LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
        } catch (IOException e) {
            LogUtils.i(TAG, "upZipFile error:" + e.getMessage());
        } finally {
            closeZipFile(zfile);
        }

    }

    /**
     * Returns the shared list itself, not a copy; its content is replaced by the next
     * readXmlToBannerEntity call.
     */
    public static ArrayList<BannerEntity> getBannerTableObjList() {
        return bannerTableObjList;
    }

    /**
     * Returns the shared list itself, not a copy; its content is replaced by the next
     * readXmlToImageTableObj call.
     */
    public static ArrayList<ImageEntity> getImageTableObjList() {
        return imageTableObjList;
    }

    /**
     * Parses banner records from xml into the shared static list and returns that list. The list
     * is cleared first, so a parse error partway through leaves only the records closed before the
     * error. The caller owns the stream and closes it.
     */
    public static ArrayList<BannerEntity> readXmlToBannerEntity(InputStream xml) {
        LogUtils.i(TAG, "[readXmlToBannerEntity] ");
        String name = null;
        BannerEntity tmpBanner = null;
        XmlPullParser parser = Xml.newPullParser();
        bannerTableObjList.clear();
        try {
            int type;
            parser.setInput(xml, "UTF-8");
            // Skips ahead to the first start tag, the root element; the next call then steps past
            // it, so records are found among the events that follow.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && type != XmlPullParser.START_TAG) {
                // do nothing
            }
            type = parser.next();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    // Blank names are skipped here; the image parser has no such check.
                    if (StringUtils.isBlank(name)) {
                        break;
                    }

                    // Either "record" or "banner" opens a new entity; another opening tag before
                    // the closing one replaces the unfinished entity.
                    if (name.equalsIgnoreCase(TAG_RECORD) || name.equalsIgnoreCase(TAG_BANNER)) {
                        tmpBanner = new BannerEntity();
                    } else if (name.equalsIgnoreCase(TAG_BANNER_ID)) {
                        // Fields outside an open record are dropped because tmpBanner is null.
                        // nextText consumes the field's text and its end tag, so the END_TAG case
                        // never sees field tags.
                        if (tmpBanner != null) {
                            tmpBanner.setBannerId(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_SEQ)) {
                        if (tmpBanner != null) {
                            try {
                                // A non-numeric seq is logged and left unassigned, and the rest of
                                // the record is still parsed.
                                tmpBanner.setSeq(Integer.parseInt(parser.nextText()));
                            } catch (NumberFormatException e) {
                                LogUtils.i(TAG, "readXmlToBannerContent()-->NumberFormatException e : " + e.getMessage());
                            }
                        }
                    } else if (name.equalsIgnoreCase(TAG_TITLE)) {
                        if (tmpBanner != null) {
                            tmpBanner.setTitle(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_EMUI)) {
                        if (tmpBanner != null) {
                            tmpBanner.setEmui(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_LANGUAGE)) {
                        if (tmpBanner != null) {
                            tmpBanner.setLanguage(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_BANNER_URL)) {
                        if (tmpBanner != null) {
                            tmpBanner.setBannerUrl(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_LAST_TIME)) {
                        if (tmpBanner != null) {
                            tmpBanner.setLastTime(parser.nextText());
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // The closing tag adds the entity and resets the holder. For example,
                    // <table><record><bannerId>7</bannerId><seq>x</seq></record></table> produces
                    // one entity with bannerId "7" and no seq assigned.
                    if (parser.getName().equalsIgnoreCase(TAG_RECORD)
                            || parser.getName().equalsIgnoreCase(TAG_BANNER)) {
                        bannerTableObjList.add(tmpBanner);
                        tmpBanner = null;
                    }

                    break;
                default:
                    break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.i(TAG, "readXmlToBannerContent()-->XmlPullParserException e : " + e.getMessage());
        } catch (IOException e) {
            LogUtils.i(TAG, "readXmlToBannerContent()-->IOException e : " + e.getMessage());
        } finally {
            try {
                // setInput(null) releases the parser's hold on the stream; XmlResourceParser
                // instances are left untouched.
                if ((parser != null) && (!XmlResourceParser.class.isInstance(parser))) {
                    parser.setInput(null);
                }
            } catch (XmlPullParserException e) {
                LogUtils.i(TAG, "close XmlPullParser e : " + e.getMessage());
            }
        }

        return bannerTableObjList;
    }

    /**
     * Uses the same scheme as readXmlToBannerEntity for image records, with its own shared list,
     * which is cleared first and returned.
     */
    public static ArrayList<ImageEntity> readXmlToImageTableObj(InputStream xml) {
        LogUtils.i(TAG, "[readXmlToImageTableObj] ");
        int type;
        String name = null;
        ImageEntity tmpImage = null;
        XmlPullParser parser = Xml.newPullParser();
        imageTableObjList.clear();
        try {
            parser.setInput(xml, "UTF-8");
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT
                    && type != XmlPullParser.START_TAG) {
                // do nothing
            }
            type = parser.next();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    name = parser.getName();

                    // Only "record" opens an entity here; a "banner" tag is ignored like any other
                    // unknown tag.
                    if (name.equalsIgnoreCase(TAG_RECORD)) {
                        tmpImage = new ImageEntity();
                    } else if (name.equalsIgnoreCase(TAG_IMAGE_ID)) {
                        if (tmpImage != null) {
                            tmpImage.setImageId(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_BANNER_ID)) {
                        if (tmpImage != null) {
                            tmpImage.setBannerId(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_IMAGE_TYPE)) {
                        if (tmpImage != null) {
                            try {
                                // A non-numeric imageType is logged and left unassigned, and the
                                // record is still kept.
                                tmpImage.setImageType(Integer.parseInt(parser.nextText()));
                            } catch (NumberFormatException e) {
                                LogUtils.i(TAG, "readXmlToImageTableObj()-->NumberFormatException e : " + e.getMessage());
                            }
                        }
                    } else if (name.equalsIgnoreCase(TAG_IMAGE_URL)) {
                        if (tmpImage != null) {
                            tmpImage.setImageUrl(parser.nextText());
                        }
                    } else if (name.equalsIgnoreCase(TAG_LAST_TIME)) {
                        if (tmpImage != null) {
                            tmpImage.setLastTime(parser.nextText());
                        }
                    }

                    break;
                case XmlPullParser.END_TAG:
                    // Only the closing "record" tag adds the current entity to the list and resets
                    // the holder.
                    if (parser.getName().equalsIgnoreCase(TAG_RECORD)) {
                        imageTableObjList.add(tmpImage);
                        tmpImage = null;
                    }

                    break;
                default:
                    break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            LogUtils.i(TAG, "readXmlToImageTableObj()-->XmlPullParserException e : " + e.getMessage());
        } catch (IOException e) {
            LogUtils.i(TAG, "readXmlToImageTableObj()-->IOException e : " + e.getMessage());
        } finally {
            try {
                if ((parser != null) && (!XmlResourceParser.class.isInstance(parser))) {
                    parser.setInput(null);
                }
            } catch (XmlPullParserException e) {
                LogUtils.i(TAG, "close XmlPullParser e : " + e.getMessage());
            }
        }

        // Returns the same shared list that getImageTableObjList exposes.
        return imageTableObjList;
    }
}

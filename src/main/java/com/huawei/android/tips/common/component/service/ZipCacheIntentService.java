/*
 * Downloads a zip over HTTPS, saves it in the record cache directory, unpacks it into a directory
 * chosen by the card's function number, and stores the publish time beside the unpacked files.
 * createIntent puts the URL, function number and publish time into extras, and onHandleIntent
 * reads them back on the service's worker thread. onHandleIntent validates the extras, fetches the
 * body with OkHttp and hands the stream to cacheZip, which writes, unpacks and then deletes the
 * zip. The worker thread is stored in handleThread so that onDestroy can interrupt a download
 * still in progress.
 */
package com.huawei.android.tips.common.component.service;

import app.util.CommonUtils;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.cache.CacheDirManager;
import com.huawei.android.tips.common.net.http.client.HttpClientConfig;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.utils.FileWriteListener;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.util.SecurityCommonException;
import com.huawei.secure.android.common.util.ZipUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Optional;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ZipCacheIntentService extends IntentService {
    /**
     * the no flags
     */
    public static final int NO_FLAGS = 0;

    private Thread handleThread;

    public ZipCacheIntentService() {
        super("ZipCacheIntentService");
    }

    /**
     * The intent that has this service download a card's offline page and unpack it.
     *
     * @param context caller
     * @param zipUrl https address of the zip
     * @param funNum function number of the card
     * @param publishTime publish time of the card, kept beside the unpacked page
     * @return the intent to start the service with
     */
    public static Intent createIntent(Context context, String zipUrl, String funNum, long publishTime) {
        Intent intent = new Intent(context, ZipCacheIntentService.class);
        intent.putExtra("keyZipUrl", zipUrl);
        intent.putExtra("keyFunNum", funNum);
        intent.putExtra("publishTime", publishTime);
        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("cache intent service destroy");
        if (handleThread != null) {
            Logger.info("request service handle thread interrupt");
            handleThread.interrupt();
            handleThread = null;
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }
        // Saved so that onDestroy, which runs on another thread, can interrupt this download.
        handleThread = Thread.currentThread();
        SafeIntent safeIntent = new SafeIntent(intent);
        String zipUrl = safeIntent.getStringExtra("keyZipUrl");
        if (TextUtils.isEmpty(zipUrl)) {
            return;
        }
        String funNum = safeIntent.getStringExtra("keyFunNum");
        // Rejecting names with a path separator, "." or ".." keeps funNum from pointing the unzip
        // target outside the directory that getZipDirPath builds.
        if (TextUtils.isEmpty(funNum) || !isSingleNameComponent(funNum)) {
            return;
        }
        String zipName = "";
        if (!TextUtils.isEmpty(zipUrl)) {
            int index = zipUrl.lastIndexOf("/");
            if (index > 0) {
                zipName = zipUrl.substring(index + 1);
            }
        }
        // Checked for the same reason as funNum, because zipName becomes the file name inside the
        // record cache directory.
        if (TextUtils.isEmpty(zipName) || !isSingleNameComponent(zipName)) {
            return;
        }
        if (!URLUtil.isHttpsUrl(zipUrl)) {
            return;
        }
        Logger.info("begin download zip:{}", zipName);
        Request.Builder builder = new Request.Builder();
        builder.url(zipUrl);
        Request request = builder.build();
        OkHttpClient.Builder okHttpClientBuilder = CommonUtils.createOkHttpBuilder();
        // Host names are checked by HttpClientConfig.verifyHostname in place of the builder's
        // default verifier.
        okHttpClientBuilder.hostnameVerifier(HttpClientConfig::verifyHostname);
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        Response zipResponse = null;
        InputStream is = null;
        try {
            zipResponse = okHttpClient.newCall(request).execute();
            ResponseBody zipBody = zipResponse.body();
            long zipBodyLength = -1;
            if (zipBody != null) {
                zipBodyLength = zipBody.contentLength();
                Logger.info("download zip success");
            } else {
                Logger.warn("download zip failure");
                return;
            }
            // An unknown length (-1) or a zero length skips caching, so nothing is written for
            // such bodies.
            if (zipBodyLength > 0) {
                is = zipBody.byteStream();
                // A missing publishTime extra is stored as 0.
                long publishTime = safeIntent.getLongExtra("publishTime", 0L);
                cacheZip(funNum, zipName, is, publishTime);
            }
        } catch (IOException | SecurityCommonException e) {
            Logger.error("download zip exception");
        } finally {
            // cacheZip already closes the stream; closing it here as well covers the case where
            // cacheZip is never reached.
            CommonUtils.closeQuietly(is);
            // zipResponse stays null when execute() throws, so it is closed through Optional.
            Optional.ofNullable(zipResponse).ifPresent(Response::close);
        }
    }

    /**
     * new File(name).getName() drops everything up to the last separator, so "a/b" yields "b" and
     * fails the equality test.
     */
    private static boolean isSingleNameComponent(String name) {
        return !".".equals(name) && !"..".equals(name) && name.equals(new File(name).getName());
    }

    /**
     * Writes the stream to zipFile and unpacks it only when at least one byte was copied;
     * SecurityCommonException from unZip goes to onHandleIntent's catch.
     */
    private void cacheZip(String funNum, String zipName, InputStream in, long publishTime)
            throws SecurityCommonException {
        boolean isDownSuc = false;
        String recordCacheDir = CacheDirManager.getInstance().getRecordCacheDir();
        File zipFile = new File(recordCacheDir, zipName);
        if (in != null) {
            try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(zipFile))) {
                FileWriteListener listener = new FileWriteListener(out, zipFile);
                long count = CommonUtils.copyStream(in, out, listener);
                // Copying zero bytes counts as a failed download, so no unzip is tried.
                isDownSuc = count != 0L;
            } catch (IOException e) {
                Logger.error("download file IOException");
                // A partly written zip is removed so a later run does not unpack a truncated file.
                DeviceUtils3.deleteFile(zipFile);
            } finally {
                CommonUtils.closeQuietly(in);
            }
        }

        if (isDownSuc) {
            String zipDirPath = CacheDirManager.getInstance().getZipDirPath(funNum);
            // A non-empty result from unZip is treated as a successful extraction, and only then
            // is the aging file written.
            if (!CommonUtils.isCollectionEmpty(ZipUtil.unZip(DeviceUtils3.getFilePath(zipFile), zipDirPath, true))) {
                // record the publish time next to the unzipped files
                File agingFile = new File(new File(zipDirPath), "PublishTime.aging");
                // writeLong stores the time as 8 bytes at the start of the file, overwriting any
                // earlier value there.
                try (RandomAccessFile agingAccessFile = new RandomAccessFile(agingFile, "rw")) {
                    agingAccessFile.writeLong(publishTime);
                } catch (IOException e) {
                    Logger.error("RecordHtmlAging RandomAccessFile IOException");
                }
            }
            // The downloaded zip is removed whether or not extraction succeeded, leaving only the
            // unpacked files.
            DeviceUtils3.deleteFile(zipFile);
        }
    }
}

/*
 * Downloads an http or https URL into a given file with OkHttp and reports the outcome through
 * optional callbacks. The public overloads validate the URL and target and create the file, then
 * downloadImp runs a blocking request on the calling thread and streams the body into the file. It
 * then compares the copied byte count with the declared Content-Length. On an unsuccessful HTTP
 * status, an IOException or a short copy, dealDownloadFailed logs the message, removes the file's
 * whole parent directory and hands the same message to the failure callback.
 */
package com.huawei.android.tips.common.utils;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StreamUtils;
import com.huawei.android.tips.common.data.net.listener.NetReportListener;
import com.huawei.android.tips.common.data.net.utils.OkHttpUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;
import java.util.function.Consumer;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具类
 */
public class FileDownloadUtils {
    private FileDownloadUtils() {
    }

    /**
     * Removes the entire parent directory of the file, not only the file, so targets are expected
     * to sit in a directory of their own. The failure callback gets the same text that is logged.
     */
    private static void dealDownloadFailed(File file, @Nullable Consumer<String> failureCallback, String msg) {
        Logger.error(msg);
        FileUtils.deleteDir(file.getParentFile());
        Optional.ofNullable(failureCallback).ifPresent(callback -> callback.accept(msg));
    }

    /**
     * 文件下载
     *
     * @param url 文件url
     * @param filePath 下载文件的保存路径
     * @param successCallback 下载成功回调函数，无回调可传null
     */
    public static void download(String url, File filePath, @Nullable Consumer<File> successCallback) {
        if (filePath == null) {
            return;
        }
        // Anything other than an http or https URL is dropped without any callback. This overload
        // has no failure callback, so it passes null to the four-argument one, which repeats its
        // own checks.
        if (!URLUtil.isNetworkUrl(url)) { // 传入有误，不调用下载接口
            return;
        }
        download(url, filePath, successCallback, null);
    }

    private static void downloadImp(String url, File file, @Nullable Consumer<File> successCallback,
        @Nullable Consumer<String> failureCallback) {
        Request request = new Request.Builder()
            .url(url)
            .build();
        // A new client is built on every call from the download builder, with the network-report
        // event listener factory attached.
        OkHttpClient client =
            OkHttpUtils.newDownloadOkHttpClientBuilder()
                .eventListenerFactory(NetReportListener.EVENT_LISTENER_FACTORY_RES)
                .build();
        InputStream inputStream = null;
        Response response = null;
        // Opening a FileOutputStream truncates the file before the request is even sent, so
        // existing content is lost even if the request later fails.
        try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The stream is closed before the parent directory is deleted so the file handle
                // is released first; try-with-resources closes it again afterwards.
                os.close();
                dealDownloadFailed(file, failureCallback, "download file failed");
                return;
            }
            ResponseBody responseBody = response.body();
            // With no body or a zero Content-Length, neither callback fires and the already-created
            // file stays in place. An unknown length (-1) is downloaded without a length check.
            if (responseBody == null) {
                return;
            }
            long contentLength = responseBody.contentLength();
            // 判断返回的数据大小是否大于0
            if (contentLength == 0) {
                return;
            }
            inputStream = responseBody.byteStream();
            // 判断文件下载是否完整
            if (StreamUtils.copy(inputStream, os, null) != contentLength && contentLength != -1) {
                os.close();
                dealDownloadFailed(file, failureCallback, "download file interrupted");
                return;
            }
            Logger.info("download file success");
            if (successCallback != null) {
                successCallback.accept(file);
            }
        } catch (IOException e) {
            // Also reached when the output stream cannot be opened or the request itself throws,
            // so the parent directory is deleted in those cases too.
            dealDownloadFailed(file, failureCallback, "download file failed");
        } finally {
            // Runs on every return path, so the body stream and response are released even after
            // early returns.
            StreamUtils.closeQuietly(inputStream);
            Optional.ofNullable(response).ifPresent(Response::close);
        }
    }

    /**
     * 文件下载
     *
     * @param url 文件url
     * @param filePath 下载文件的保存路径
     * @param successCallback 下载成功回调函数，无回调可传null
     * @param failureCallback 下载失败回调函数，无回调可传null
     */
    public static void download(String url, File filePath, @Nullable Consumer<File> successCallback,
        @Nullable Consumer<String> failureCallback) {
        // A null or empty URL or a null target returns silently, and neither callback fires.
        if (TextUtils.isEmpty(url) || filePath == null) { // 传入有误，不调用下载接口
            return;
        }
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            // 传入Url格式有误 不调用下载接口
            return;
        }
        // An existing file that cannot be written is rejected here, before any network work
        // starts.
        if (filePath.exists() && !filePath.canWrite()) {
            Logger.warn("save file path is not writable");
            return;
        }
        try {
            // createNewFile returns false when the file already exists. Its content is then
            // replaced by downloadImp. An IOException, such as a missing parent directory, only
            // logs and does not call the failure callback.
            if (!filePath.createNewFile()) {
                Logger.warn("File already exists and will be overwritten");
            }
        } catch (IOException e) {
            Logger.error("File creation failed with invalid path");
            return;
        }
        downloadImp(url, filePath, successCallback, failureCallback);
    }
}

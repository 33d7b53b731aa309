/*
 * Pool task that downloads one URL to a cache file. It opens an HTTP connection with 20-second
 * connect and read timeouts and streams the body into cachePath plus ".temp" through
 * FileUtils.saveFile. Only after that reports success does it notify the listener and rename the
 * temp file to the final name, so that name appears only after a save reported as successful. A
 * malformed URL, an I/O error or a failed save calls downloadFaile, which frees the URL and
 * deletes the temp file.
 */
package com.huawei.android.tips.video;

import com.huawei.android.tips.utils.FileUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class VideoDownloadThread extends Thread {
    private static final String TAG = VideoDownloadThread.class.getSimpleName();
    private String downloadPath;
    private String cachePath;
    private String cachePathTemp;
    VideoDownloadManager.DownloadListener listener;
    VideoDownloadThread(String downloadPath, String cachePath, VideoDownloadManager.DownloadListener listener) {
        this.downloadPath = downloadPath;
        this.cachePath = cachePath;
        // For example, ".../videoCache/a/xyz" downloads into ".../videoCache/a/xyz.temp" first.
        this.cachePathTemp = cachePath + ".temp";
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.downloadPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            // HttpURLConnection throws an IOException here for error status codes, which sends the
            // task to the failure path.
            InputStream is = conn.getInputStream();
            //先写入临时文件，成功后再重命名为缓存文件
            boolean result = FileUtils.saveFile(this.cachePathTemp, is);
            if (this.listener == null) {
                return;
            }
            if (result) {
                // The URL is released before the rename, and a failed rename is only logged; the
                // listener is not told of it.
                this.listener.downloadSuccess(this.downloadPath);
                File tempfile;
                tempfile = new File(cachePathTemp);
                File file = new File(this.cachePath);
                boolean renamed = tempfile.renameTo(file);
                if (!renamed) {
                    LogUtils.i(TAG, "rename fail");
                }
            } else {
                this.listener.downloadFaile(this.downloadPath, this.cachePathTemp);
            }
        } catch (MalformedURLException e) {             //细粒度的catch处理，只有那里出现异常就通知上面那里失败了
            if (this.listener != null) {
                this.listener.downloadFaile(this.downloadPath, this.cachePathTemp);
            }
        } catch (IOException e) {
            if (this.listener != null) {
                this.listener.downloadFaile(this.downloadPath, this.cachePathTemp);
            }
        }
    }
}

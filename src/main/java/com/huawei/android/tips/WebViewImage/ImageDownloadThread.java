/*
 * Downloads one URL over HTTP into a ".temp" file next to the target path, then renames it to the
 * target path. This keeps a half-written download away from the final name. The outcome goes to
 * the listener given by ImageDownloadManager, which updates its shared list of URLs in flight.
 */
package com.huawei.android.tips.WebViewImage;

import com.huawei.android.tips.WebViewImage.ImageDownloadManager.DownloadListener;
import com.huawei.android.tips.utils.FileUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * download image thread
 */

class ImageDownloadThread extends Thread {

    private static final String TAG = ImageDownloadThread.class.getSimpleName();
    private String downloadPath;
    private String cachePath;
    private String cachePathTemp;
    DownloadListener listener;

    ImageDownloadThread(String downloadPath, String cachePath, DownloadListener listener) {
        this.downloadPath = downloadPath;
        this.cachePath = cachePath;
        // For cachePath "/a/b/img", the stream is written to "/a/b/img.temp".
        this.cachePathTemp = cachePath + ".temp";
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(downloadPath);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect and read each time out after 20,000 ms, which raises an IOException that
            // takes the failure branch.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            InputStream is = conn.getInputStream();

            boolean result = FileUtils.saveFile(cachePathTemp, is);
            // With no listener, the data is still saved to the temp path but is neither reported
            // nor renamed.
            if (listener == null)
                return;
            if (result) {
                // Success is reported before the rename; a failed rename is only logged, and the
                // data stays under the temp path.
                listener.downloadSuccess(downloadPath);
                File tempfile = new File(cachePathTemp);
                File file = new File(cachePath);
                boolean renamed = tempfile.renameTo(file);
                if (!renamed) {
                    LogUtils.i(TAG, "rename fail");
                }
            } else {
                // The temp path is passed, not the final one, so the listener deletes only the
                // partial file.
                listener.downloadFaile(downloadPath, cachePathTemp);
            }
        } catch (MalformedURLException e) {
            // A malformed URL string and any connection or read error are reported the same way.
            if (listener != null)
                listener.downloadFaile(downloadPath, cachePathTemp);
        } catch (IOException e) {
            if (listener != null)
                listener.downloadFaile(downloadPath, cachePathTemp);
        }
    }
}

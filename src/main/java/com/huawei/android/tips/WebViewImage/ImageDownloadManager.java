/*
 * Queues image downloads with at most one pending task per URL. A shared synchronized list records
 * the URLs in flight. addDownload starts a download thread on the shared thread pool only for URLs
 * not yet listed. Each thread reports back through a listener that removes its URL on success or
 * failure, so the same URL can be requested again later.
 */
package com.huawei.android.tips.WebViewImage;

import com.huawei.android.tips.base.Thread.BaseThreadPoolManager;
import com.huawei.android.tips.utils.FileUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Image Download Manager
 */

public class ImageDownloadManager {

    private static final String TAG = ImageDownloadManager.class.getSimpleName();
    private static ImageDownloadManager instance;
    /**
     * Static and shared by every listener; a URL stays here from addDownload until its thread
     * reports success or failure.
     */
    public static final List<String> downloadPaths = Collections.synchronizedList(new ArrayList<String>());

    private ImageDownloadManager() {
    }

    static final Object LOCK = new Object();

    /**
     * Lazily creates the single instance under LOCK, so concurrent callers get the same
     * object.
     */
    public static ImageDownloadManager getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                instance = new ImageDownloadManager();
            }
            return instance;
        }
    }

    /**
     * add a task to download queue
     *
     * @param downloadPath download path
     */
    public void addDownload(String downloadPath, String cachePath) {
        // Locks the list itself so the contains check and the add act as one step, and two callers
        // with the same URL cannot both start a thread.
        synchronized (downloadPaths) {
            if (!downloadPaths.contains(downloadPath)) {
                downloadPaths.add(downloadPath);
                // Each task gets its own listener, but every listener works on the same static
                // list.
                DownloadListener listener = new ImageDownloadListener();
                ImageDownloadThread thread = new ImageDownloadThread(downloadPath, cachePath, listener);
                BaseThreadPoolManager.getThreadPoolExecutor().execute(thread);
            }
        }
    }

    static class ImageDownloadListener implements DownloadListener {

        @Override
        public void downloadSuccess(String downloadPath) {
            if (downloadPaths.contains(downloadPath)) {
                downloadPaths.remove(downloadPath);
            }
        }

        @Override
        public void downloadFaile(String downloadPath, String cachePath) {
            // Deletes the partly written file whose path the thread passed in; the URL is removed
            // from the list even when the delete fails.
            boolean result = FileUtils.deleteFile(cachePath);
            if (!result) {
                LogUtils.i(TAG, "delete fail!");
            }
            downloadPaths.remove(downloadPath);
        }
    }

    interface DownloadListener {
        void downloadSuccess(String downloadPath);

        void downloadFaile(String downloadPath, String cachePath);
    }
}

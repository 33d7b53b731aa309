/*
 * Runs video downloads on the shared thread pool through one process-wide instance. A static
 * synchronized list holds each URL being fetched, so a second request for the same URL is dropped
 * until the first finishes. Each task gets a listener: success removes the URL from the list,
 * while failure removes it and deletes the partial temp file, so the URL can be requested again.
 */
package com.huawei.android.tips.video;

import com.huawei.android.tips.base.Thread.BaseThreadPoolManager;
import com.huawei.android.tips.utils.FileUtils;
import com.huawei.android.tips.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VideoDownloadManager {
    private static final String TAG = VideoDownloadManager.class.getSimpleName();
    private static VideoDownloadManager dm;
    /**
     * Public and static, so the listener and any other class can read or change the in-progress
     * set; entries are matched by string equality.
     */
    public static final List<String> downloadPaths = Collections.synchronizedList(new ArrayList<String>()); //保存正在下载的地址，防止重复下载
    /**
     * Lock for the lazy singleton creation in getInstance.
     */
    static final Object obj = new Object();

    private VideoDownloadManager() { };
    public static VideoDownloadManager getInstance() {
        synchronized (obj) {
            if (dm == null) {
                dm = new VideoDownloadManager();
            }
            return dm;   
        }    
    }

    /**
     * @Description: 提交一个下载任务
     */
    public void addDownload(String downloadPath, String cachePath) {
        // Holding the list's own monitor makes the contains check and the add one atomic step, so
        // two concurrent calls for the same URL cannot both start a task.
        synchronized (downloadPaths) {
            if (!downloadPaths.contains(downloadPath)) {
                downloadPaths.add(downloadPath);
                DownloadListener listener = new VideoDownloadListener();
                VideoDownloadThread thread = new VideoDownloadThread(downloadPath, cachePath, listener);
                BaseThreadPoolManager.getThreadPoolExecutor().execute(thread);
            }
        }
    }

    //下载结束的接口
    interface DownloadListener {
        void downloadSuccess(String downloadPath);
        void downloadFaile(String downloadPath, String cachePathTemp);
    }

    static class VideoDownloadListener implements DownloadListener{
        @Override
        public void downloadSuccess(String downloadPath) {
            if (downloadPaths.contains(downloadPath)) {
                downloadPaths.remove(downloadPath);
            }
        }

        @Override
        public void downloadFaile(String downloadPath, String cachePathTemp) {
            // The temp file is deleted after the URL is released; a failed delete is only logged,
            // and a partial temp file may stay on disk.
            downloadPaths.remove(downloadPath);
            boolean result = FileUtils.deleteFile(cachePathTemp);
            if (!result) {
                    LogUtils.i(TAG, "delete fail!");
            }
        }
    }
}

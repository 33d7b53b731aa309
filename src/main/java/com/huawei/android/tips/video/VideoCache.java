/*
 * Maps a video path to a cache file under the app's files directory, at videoCache/<dir>/<name
 * derived by SHA-256 from the video path>, so the same video always resolves to the same file.
 * getCachePath creates the subdirectory as a side effect, and hasCache relies on it, so even a
 * lookup can create folders. clearCache deletes a directory through FileUtils and logs the outcome
 * code.
 */
package com.huawei.android.tips.video;

import android.text.TextUtils;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.FileUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.SHAUtils;

import java.io.File;

//视频缓存
public class VideoCache {
    private static final String TAG = VideoCache.class.getSimpleName();
    private String rootPath;

    public VideoCache() {
        // Fixed at construction from the application context, which AppContext must already hold.
        rootPath = AppContext.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + "videoCache";
    }

    /**
     * @Description: 根据路径获取缓存地址
     * @return: return null if there is a problem, else return the cache address.
     */
    public String getCachePath(String dir, String videoPath) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(videoPath)) {
            return null;
        }
        StringBuilder dirFilePath = new StringBuilder();
        dirFilePath.append(rootPath).append(File.separator).append(dir);
        File dirFile = new File(dirFilePath.toString());
        // A failed mkdirs makes the method return null, so callers must handle null as "no cache
        // location".
        if (!dirFile.exists()) {
            boolean result = dirFile.mkdirs();
            if (!result) {
                return null;
            }
        }
        // Hashing makes the file name the same for the same videoPath and keeps characters such as
        // '/' out of the name.
        String cacheFileName = SHAUtils.getSHA256String(videoPath);
        dirFilePath.append(File.separator).append(cacheFileName);
        return dirFilePath.toString();
    }

    /**
     * @Description: 判断缓存文件是否存在
     * @return: true or false
     */
    public boolean hasCache(String type, String videoPath) {
        // The type argument serves as the cache subdirectory, and this call creates that folder if
        // it is missing.
        String path = getCachePath(type, videoPath);
        if (path == null) {
            return false;
        }

        File file = new File(path);
        return file.exists();
    }

    /**
     * @Description: 清除缓存
     */
    public void clearCache(String dir) {
        // dir is passed to FileUtils.deleteDir as given, without rootPath in front as getCachePath
        // adds it. Codes 1, 0 and -1 are logged as deleted, failed and missing; other values are
        // not logged.
        int result = FileUtils.deleteDir(dir);
        if (result == 1) {
            LogUtils.e(TAG, "Delete directory success! Directory path:" + dir);
        } else if (result == 0) {
            LogUtils.e(TAG, "Delete directory fail! Directory path:" + dir);
        } else if (result == -1) {
            LogUtils.e(TAG, "directory no exist! Directory path:" + dir);
        }
    }
}

/*
 * Maps images to files under an "imageCache" folder in the app's private files directory. Each
 * caller-chosen subfolder holds files named by the SHA-256 string of the image path. getCachePath
 * builds that name and creates the subfolder on demand, hasCache checks whether the file is there,
 * and clearCache deletes one folder or the whole root.
 */
package com.huawei.android.tips.WebViewImage;

import android.text.TextUtils;

import com.huawei.android.tips.serive.AppContext;
import com.huawei.android.tips.utils.FileUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.SHAUtils;

import java.io.File;

/**
 * WebViewImage cache manager
 * 1.create cache dir
 * 2.clear cache
 * 3.check cache file
 */

public class WebViewImageCache {

    private static final String TAG = WebViewImageCache.class.getSimpleName();
    private String root_path;

    public WebViewImageCache() {
        root_path = AppContext.getInstance().getApplication().getFilesDir().getAbsolutePath() + File.separator + "imageCache";
    }

    /**
     * Returns null for an empty dir or image path, or when the subfolder can't be created.
     * Otherwise it returns root/dir/hash, whether or not that file exists yet.
     */
    public String getCachePath(String dir, String imgPath) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(imgPath)) {
            return null;
        }
        StringBuilder dirFilePath = new StringBuilder();
        dirFilePath.append(root_path);
        dirFilePath.append(File.separator);
        dirFilePath.append(dir);
        File dirFile = new File(dirFilePath.toString());
        if (!dirFile.exists()) {
            boolean result = dirFile.mkdirs();
            if (!result) {
                return null;
            }
        }
        // Hashing gives a file name of fixed form for any image path, even URLs that hold slashes
        // or query characters.
        String cacheFileName = SHAUtils.getSHA256String(imgPath);
        dirFilePath.append(File.separator);
        dirFilePath.append(cacheFileName);
        return dirFilePath.toString();
    }

    /**
     * Calling this also creates the subfolder if it is missing, through getCachePath.
     */
    public boolean hasCache(String dir, String imgPath) {
        String path = getCachePath(dir, imgPath);
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.exists();
    }

    public void clearCache(String dir) {
        // An empty dir clears the whole root; a non-empty dir is passed to deleteDir as it stands,
        // not joined to the root.
        if (TextUtils.isEmpty(dir)) {
            dir = root_path;
        }
        int result = FileUtils.deleteDir(dir);
        // The three results are only logged: 1 is logged as success, 0 as failure and -1 as a
        // missing directory.
        if (result == 1) {
            LogUtils.e(TAG, "Delete directory success! Directory path:" + dir);
        } else if (result == 0) {
            LogUtils.e(TAG, "Delete directory fail! Directory path:" + dir);
        } else if (result == -1) {
            LogUtils.e(TAG, "directory no exist! Directory path:" + dir);
        }
    }
}

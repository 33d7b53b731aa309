package com.huawei.android.tips.utils;

import java.io.File;
import java.io.InputStream;

/**
 * File helpers of the older version's caches (videos, web images), on path strings; the work is done
 * by the app's common FileUtils.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /**
     * Deletes the directory with everything in it.
     *
     * @return 1 deleted, 0 failed, -1 no such directory
     */
    public static int deleteDir(String path) {
        if (path == null) {
            return -1;
        }
        File dir = new File(path);
        if (!dir.exists()) {
            return -1;
        }
        com.huawei.android.tips.common.utils.FileUtils.deleteDir(dir);
        return dir.exists() ? 0 : 1;
    }

    /**
     * Deletes one file; true when it is gone afterwards.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /**
     * Writes the stream (then closed) into the file at path; false when nothing could be written.
     */
    public static boolean saveFile(String path, InputStream inputStream) {
        if (path == null) {
            return false;
        }
        return com.huawei.android.tips.common.utils.FileUtils.saveFile(inputStream, new File(path));
    }
}

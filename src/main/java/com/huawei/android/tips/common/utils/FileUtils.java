/*
 * Provides file helpers built on java.io.File: recursive directory deletion, app directory paths
 * taken from the global context, an existence test, and copying an input stream into a file.
 * deleteDir recurses through itself and deleteFile, and saveFile's failure path also ends in
 * deleteFile. Failures are logged rather than thrown.
 */
package com.huawei.android.tips.common.utils;

import androidx.annotation.Nullable;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.StreamUtils;
import com.huawei.android.tips.common.AppGlobal;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Optional;

/**
 * 文件工具类
 */
public class FileUtils {
    private FileUtils() {
    }

    /**
     * Logs the error and removes the partly written file, ignoring a missing file.
     */
    private static void dealSaveFailed(File file, String errorInfo) {
        Logger.error(errorInfo);
        deleteFile(file);
    }

    /**
     * 删除文件夹及其子文件夹与文件
     *
     * @param folder 文件夹全路径
     */
    public static void deleteDir(@Nullable File folder) {
        if (folder == null || !folder.exists()) {
            return;
        }

        if (!folder.isDirectory()) {
            return;
        }

        // A null filter makes the overload list and remove every entry.
        deleteDir(folder, null);
    }

    /**
     * 删除文件夹及其子文件夹与文件
     *
     * @param folder 文件夹全路径
     * @param filter 文件过滤器
     */
    public static void deleteDir(@Nullable File folder, @Nullable FileFilter filter) {
        if (folder == null || !folder.exists()) {
            return;
        }

        if (!folder.isDirectory()) {
            return;
        }

        // With a filter, only matching children are listed at each level. Any entry left unmatched
        // keeps the folder non-empty, so folder.delete fails and a warning is logged.
        final File[] files;
        if (filter != null) {
            files = folder.listFiles(filter);
        } else {
            files = folder.listFiles();
        }
        // listFiles gives null on an I/O error, and then nothing is deleted, not even the folder.
        if (files == null) {
            return;
        }

        for (File file : files) {
            // A subdirectory is emptied and removed by the recursive call, so the deleteFile that
            // follows finds it already gone. File.delete only removes empty directories, which is
            // why children are handled first.
            if (file.isDirectory()) {
                deleteDir(file, filter);
            }
            deleteFile(file);
        }
        if (!folder.delete()) {
            Logger.warn("deleteDir:fail delete root dir");
        }
    }

    /**
     * 删除文件
     *
     * @param file 待删除的文件
     */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        if (!file.exists()) {
            return;
        }
        if (!file.delete()) {
            Logger.error("deleteFile exception");
        }
    }

    /**
     * 获取APP cache目录
     *
     * @return APP cache目录
     */
    public static String getAppCacheDirPath() {
        // Yields an empty string if the canonical path cannot be resolved.
        return getFileCanonicalPath(AppGlobal.getContext().getCacheDir());
    }

    /**
     * 获取APP /data/data/目录
     *
     * @return APP /data/data/目录
     */
    public static String getAppDir() {
        return AppGlobal.getContext().getApplicationInfo().dataDir;
    }

    /**
     * 获取APP 文件存储目录
     *
     * @return APP 文件存储目录
     */
    public static String getAppFilesDirPath() {
        return getFileCanonicalPath(AppGlobal.getContext().getFilesDir());
    }

    /**
     * 获取文件的真实路径
     *
     * @param file 文件
     * @return 文件真实路径
     */
    public static String getFileCanonicalPath(File file) {
        // A null file and an IOException from getCanonicalPath both fall through to
        // StringUtils.empty().
        return Optional.ofNullable(file)
            .flatMap(nonNullFile -> {
                try {
                    return Optional.of(nonNullFile.getCanonicalPath());
                } catch (IOException ex) {
                    return Optional.empty();
                }
            })
            .orElse(StringUtils.empty());
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径信息：filePath
     * @return true：文件存在 false：文件不存在
     */
    public static boolean isFileExist(String filePath) {
        if (StringUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        // isFile is false for directories and for missing paths, so a directory path returns
        // false.
        return file.isFile() && file.exists();
    }

    /**
     * 保存下载数据流到指定文件路径
     *
     * @param inputStream 文件数据流
     * @param file 文件目标路径
     * @return 文件下载/保存成功与否标识位
     */
    public static boolean saveFile(InputStream inputStream, File file) {
        // A null stream or target returns false without creating anything.
        if (inputStream == null) {
            return false;
        }
        if (file == null) {
            return false;
        }
        boolean downloadIsFinished = false;
        try (BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file))) {
            // The lambda given to copy closes the output and deletes the file. Success means copy
            // returned a nonzero count, so an empty stream reports false but leaves an empty file
            // behind.
            downloadIsFinished = StreamUtils.copy(inputStream, os, () -> {
                StreamUtils.closeQuietly(os);
                dealSaveFailed(file, "download file interrupted");
            }) != 0;
        } catch (IOException e) {
            dealSaveFailed(file, "download file IOException");
            return false;
        } finally {
            // The input stream is always closed here, so callers must not reuse it.
            StreamUtils.closeQuietly(inputStream);
        }
        return downloadIsFinished;
    }
}

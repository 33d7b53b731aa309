package com.huawei.android.tips.common.cache;

import android.content.ContextWrapper;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.AppGlobal;
import com.huawei.android.tips.common.component.service.ZipCacheIntentService;
import com.huawei.android.tips.common.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * html Zip缓存管理工具类
 */
public final class HtmlZipCacheManager {
    private static final String LOCAL_HTML_FILE_PATH_PREFIX = "file://";

    /**
     * 用于记录html文件是否有更新的文件名
     */
    private static final String HTML_AGING_FILE_NAME = "PublishTime.aging";

    /**
     * html缓存根目录
     */
    private static final String HTML_CACHE_DIR_NAME = "HtmlCache";

    private static final String ROOT_CACHE_FILE_PATH = FileUtils.getAppFilesDirPath();

    /**
     * @return 缓存管理类实例对象
     */
    public static HtmlZipCacheManager getInstance() {
        return Singleton.SINGLETON;
    }

    private HtmlZipCacheManager() {
    }

    private static final class Singleton {
        private static final HtmlZipCacheManager SINGLETON = new HtmlZipCacheManager();
    }

    /**
     * 开始下载html的压缩包
     *
     * @param downloadUrl   压缩包地址
     * @param funNum    功能分类Id
     * @param htmlFileName 主干路径
     * @param updateTime    更新时间
     */
    public void cacheHtmlZip(@NonNull String downloadUrl, @NonNull String funNum, @NonNull String htmlFileName,
            long updateTime) {
        // Only existence is checked, not the update time. For a newer version to be downloaded,
        // the funNum cache must be deleted first, for example with deleteFunNumHtmlCache.
        if (isHtmlHasCache(funNum, htmlFileName)) {
            Logger.infoFormat("{} html is cache file is only available, no need to cache {} html.", funNum,
                    funNum);
            return;
        }

        ContextWrapper appContext = AppGlobal.getContext();
        // htmlFileName is used only for the check above; the service gets the URL, funNum and
        // time.
        appContext.startService(ZipCacheIntentService.createIntent(appContext, downloadUrl,
                funNum, updateTime));
    }

    /**
     * 获取html缓存的加载路径
     *
     * @param funNum    功能分类Id
     * @param htmlPath  功能点主干路径
     * @param updateTime 更新时间
     * @return 加载html的缓存路径，如果返回empty表示没有此html缓存
     */
    public String getCacheHtmlLoadPath(@NonNull String funNum, @NonNull String htmlPath, long updateTime) {
        // These checks create no directories, unlike getCacheHtmlRootDir, so a read on a missing
        // cache returns empty without side effects.
        File cacheRootDir = new File(FileUtils.getAppFilesDirPath(), HTML_CACHE_DIR_NAME);
        if (!cacheRootDir.exists()) {
            return StringUtils.empty();
        }
        File funNumCacheDir = new File(cacheRootDir, funNum);
        if (!cacheRootDir.exists()) {
            return StringUtils.empty();
        }
        // A missing aging file or a different time makes the cache unusable, and the caller
        // receives an empty string.
        if (!validateHtmlAging(funNumCacheDir, updateTime)) {
            return StringUtils.empty();
        }
        String htmlPathRemovedUrlParameter = removeUrlParameter(htmlPath);
        File htmlFile = new File(funNumCacheDir, htmlPathRemovedUrlParameter);
        if (!htmlFile.exists()) {
            return StringUtils.empty();
        }
        return LOCAL_HTML_FILE_PATH_PREFIX + FileUtils.getFileCanonicalPath(
                new File(funNumCacheDir, htmlPath));
    }

    /**
     * 获取html缓存的根目录
     *
     * @return html缓存根目录
     */
    public String getCacheHtmlRootDirPath() {
        File cacheHtmlRootDir = getCacheHtmlRootDir();
        return FileUtils.getFileCanonicalPath(cacheHtmlRootDir);
    }

    /**
     * 获取某一功能分类的缓存目录
     *
     * @param funNum 功能分类Id
     * @return 某一功能的html缓存目录路径
     */
    public String getFunNumHtmlCacheDirPath(String funNum) {
        File cacheFile = new File(getCacheHtmlRootDir(), funNum);
        // mkdirs returns true only when it created the folder, so the call both ensures the folder
        // exists and logs once.
        if (cacheFile.mkdirs()) {
            Logger.info("funNum html cache dir mkdirs");
        }
        return FileUtils.getFileCanonicalPath(cacheFile);
    }

    /**
     * 将某一功能点的更新时间写入文件记录下来，用于判断缓存是否有效
     *
     * @param funNumFile html根目录
     * @param updateTime  发布时间
     */
    public void recordHtmlAging(File funNumFile, long updateTime) {
        File agingFile = new File(funNumFile, HTML_AGING_FILE_NAME);
        // Mode "rw" creates the file if needed, and writeLong overwrites the first 8 bytes, which
        // validateHtmlAging reads back with readLong. A failure is only logged.
        try (RandomAccessFile ageRandomAccessFile = new RandomAccessFile(agingFile, "rw")) {
            ageRandomAccessFile.writeLong(updateTime);
        } catch (IOException e) {
            Logger.error("RecordHtmlAging RandomAccessFile IOException");
        }
    }

    /**
     * 清空所有html缓存
     */
    public void clearHtmlCacheDir() {
        File htmlCacheDir = new File(getCacheHtmlRootDir(), "");
        if (htmlCacheDir.exists() && htmlCacheDir.isDirectory()) {
            // The whole root is deleted; getCacheHtmlRootDir recreates it, empty, on its next
            // call.
            FileUtils.deleteDir(htmlCacheDir);
        }
    }

    /**
     * 删除某一项更新功能点的html缓存
     *
     * @param funNum 功能分类Id
     */
    public void deleteFunNumHtmlCache(String funNum) {
        if (StringUtils.isEmpty(funNum)) {
            return;
        }
        File funNumDir = new File(getCacheHtmlRootDir(), funNum);
        if (funNumDir.exists() && funNumDir.isDirectory()) {
            FileUtils.deleteDir(funNumDir);
        }
    }

    /**
     * 返回html根目录
     *
     * @return html根目录
     */
    private File getCacheHtmlRootDir() {
        File cacheHtmlRootDir = new File(ROOT_CACHE_FILE_PATH, HTML_CACHE_DIR_NAME);
        if (cacheHtmlRootDir.mkdirs()) {
            Logger.info("html cache dir mkdirs");
        }
        return cacheHtmlRootDir;
    }

    /**
     * 校验更新时间的文件，判断本地缓存的数据是否过期，过期则需要重新下载
     *
     * @param funNumPath 根目录
     * @param updateTime  发布时间
     * @return 缓存是否有效
     */
    private boolean validateHtmlAging(File funNumPath, long updateTime) {
        File agingFile = new File(funNumPath, HTML_AGING_FILE_NAME);
        if (!agingFile.exists()) {
            return false;
        }
        long oldTime = 0;
        try (RandomAccessFile ageRandomAccessFile = new RandomAccessFile(agingFile, "r")) {
            // A file shorter than 8 bytes, or any read error, leaves oldTime at 0, so it validates
            // only for an update time of 0.
            oldTime = ageRandomAccessFile.readLong();
        } catch (IOException e) {
            Logger.error("ValidateHtmlAging RandomAccessFile IOException");
        }
        return updateTime == oldTime;
    }

    /**
     * 判断指定的功能分类下的某一功能点的html是否已缓存
     * 如果存在则说明缓存了
     *
     * @param funNum 功能分类Id
     * @param htmlFileName 功能点主干名称
     * @return true为已存在缓存，false则没有缓存
     */
    private boolean isHtmlHasCache(@NonNull String funNum, @NonNull String htmlFileName) {
        File cacheRootDir = new File(FileUtils.getAppFilesDirPath(), HTML_CACHE_DIR_NAME);
        if (!cacheRootDir.exists()) {
            return false;
        }
        File htmlCacheDir = new File(cacheRootDir, funNum);
        if (!cacheRootDir.exists()) {
            return false;
        }
        File htmlFile = new File(htmlCacheDir, htmlFileName);
        return htmlFile.exists();
    }

    /**
     * 去除URL中的参数
     *
     * @param htmlPath html主干url
     * @return 去除参数后得url
     */
    private String removeUrlParameter(String htmlPath) {
        int index = htmlPath.indexOf("?");
        // Using > 0 leaves a leading "?" alone: "?a" is returned unchanged, while "p.html?a"
        // becomes "p.html".
        if (index > 0) {
            return htmlPath.substring(0, index);
        }
        return htmlPath;
    }
}

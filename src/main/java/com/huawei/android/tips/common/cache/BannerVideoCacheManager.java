/*
 * Downloads banner videos into one folder per funNum under the app files directory and records
 * each folder's update time so stale folders can be pruned. cacheBannerVideo checks the arguments
 * and whether the file already exists, then startCacheBannerVideo schedules an RxJava download on
 * the CacheThreadUtils pool after a 2-second delay. The video file is named from the URL, and a
 * PublishTime.aging file holds the update time as an 8-byte long. disposableMap is keyed by URL
 * and blocks a second download of the same URL while one is pending. clearCacheForUpdate and
 * clearAllCache delete folders that the latest banner list no longer supports.
 */
package com.huawei.android.tips.common.cache;

import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.EncodeUtils;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.utils.FileDownloadUtils;
import com.huawei.android.tips.common.utils.FileUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * 描述：功能坑视频缓存管理类
 */
public final class BannerVideoCacheManager {
    /**
     * 用于记录视频是否更新的文件名，大致文件内容为发布时间
     */
    private static final String HTML_AGING_FILE_NAME = "PublishTime.aging";
    /**
     * 视频缓存根目录
     */
    private static final String BANNER_VIDEO_CACHE_DIR_NAME = "BannerVideoCache";
    /**
     * 视频缓存文件根目录路径
     */
    private static final String ROOT_CACHE_FILE_PATH = FileUtils.getAppFilesDirPath();
    /**
     * 横幅中视频缓存延时秒数
     */
    private static final int DELAY_CACHE = 2;
    /**
     * 已添加到缓存线程池的任务集合
     */
    private final Map<String, Disposable> disposableMap = CollectionUtils.newMap();

    /**
     * @return 缓存管理类实例对象
     */
    public static BannerVideoCacheManager getInstance() {
        return Singleton.SINGLETON;
    }

    /**
     * 私有单例构造方法
     */
    private BannerVideoCacheManager() {
    }

    /**
     * Holder class: SINGLETON is built when getInstance first touches this class, and the JVM
     * initializes a class only once.
     */
    private static final class Singleton {
        private static final BannerVideoCacheManager SINGLETON = new BannerVideoCacheManager();
    }

    /**
     * 视频缓存逻辑
     *
     * @param funNum      功能点编号
     * @param videoUrl    视频地址
     * @param updateTime  功能点更新时间
     */
    public void cacheBannerVideo(String funNum, String videoUrl, long updateTime) {
        if (TextUtils.isEmpty(funNum)) {
            return;
        }
        // 视频url地址为空，不进行下载
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Only http and https URLs pass; any other scheme is logged and dropped without a
        // download.
        if (!(URLUtil.isHttpsUrl(videoUrl) || URLUtil.isHttpUrl(videoUrl))) {
            Logger.info("video url is not illegal");
            return;
        }
        // 视频已经缓存过则直接返回
        if (isCached(funNum, videoUrl)) {
            // isCached goes through getVideoCacheFile, so even this check creates the funNum
            // folder. It only tests that the file exists and does not compare update times, so a
            // newer video for the same URL is skipped until clearCacheForUpdate deletes the
            // folder.
            Logger.info("video cached, cache canceled");
            return;
        }
        startCacheBannerVideo(funNum, videoUrl, updateTime);
    }

    /**
     * 横幅中视频缓存逻辑
     *
     * @param funNum      功能点编号
     * @param videoUrl    视频地址
     * @param updateTime  封面更新时间
     */
    private void startCacheBannerVideo(String funNum, @NonNull String videoUrl, long updateTime) {
        // 文件正在缓存并且未缓存完成则直接返回，防止重复下载
        if (disposableMap.containsKey(videoUrl)) {
            // The entry is put after subscribe and removed by disposeDisposable when the download
            // succeeds or fails. A call for a URL that is still pending is therefore ignored, even
            // when it comes with a different funNum.
            return;
        }
        Logger.infoFormat("cache video delayed {} seconds", DELAY_CACHE);
        // RxJava形式异步缓存视频数据
        Disposable disposable = Single.create((SingleOnSubscribe<File>) emitter -> {
            // This body runs on a pool thread only after the 2-second delaySubscription. For
            // funNum "F1" the target is <files>/BannerVideoCache/F1/<encoded URL>.
            // FileDownloadUtils reports through callbacks: success emits the file, and an error
            // message becomes a FileNotFoundException.
            File cacheFile = getVideoCacheFile(funNum, videoUrl);
            FileDownloadUtils.download(videoUrl, cacheFile, emitter::onSuccess,
                    errorMessage -> emitter.onError(new FileNotFoundException(errorMessage)));
        }).map(file -> {
            // The aging record is written only after a successful download, into the file's
            // parent, which is the same funNum folder that validateVideoAging later reads. For
            // example, time 1700 leaves F1/PublishTime.aging holding 1700. A failed download
            // leaves no new record.
            recordVideoAging(file.getParentFile(), updateTime);
            return file;
        }).delaySubscription(DELAY_CACHE, TimeUnit.SECONDS).subscribeOn(CacheThreadUtils.poolRx())
                .doOnDispose(() -> Logger.info("cache video cancel"))
                .doOnSubscribe(upstream -> Logger.info("begin cache video"))
                .doOnSuccess(file -> Logger.info("cache video success"))
                .doOnError(throwable -> Logger.warn("cache video error"))
                .subscribe(file -> disposeDisposable(videoUrl), throwable -> disposeDisposable(videoUrl));
        // Both subscribe callbacks end in disposeDisposable, so this map entry lasts only until
        // the download finishes or fails.
        disposableMap.put(videoUrl, disposable);
    }

    /**
     * 清空全部视频更新更新和缓存
     */
    public void clearAllCache() {
        // getBannerVideoCacheRootDir creates the root if it is missing. The rename to "<canonical
        // path>temp" frees the root path at once, so the next lookup makes an empty root while the
        // old tree is deleted. If the rename fails, nothing is deleted.
        File cacheDirectory = getBannerVideoCacheRootDir();
        File cachePathTemp = new File(FileUtils.getFileCanonicalPath(cacheDirectory) + "temp");
        if (cacheDirectory.renameTo(cachePathTemp)) {
            FileUtils.deleteDir(cachePathTemp);
        }
    }

    /**
     * 清空需要更新的功能点视频缓存
     *
     * @param bannerEntityList 待更新的封面模型实体列表
     */
    public void clearCacheForUpdate(List<BannerEntity> bannerEntityList) {
        // 列表为空，清空所有视频缓存
        if (CollectionUtils.isEmpty(bannerEntityList)) {
            // A null or empty list counts as no banners, so every cached video is removed.
            clearAllCache();
            return;
        }

        File cacheDirectory = getBannerVideoCacheRootDir();
        // 封面缓存目录不存在，不存在待清除的封面缓存，直接返回
        if (!cacheDirectory.exists()) {
            return;
        }
        // 获取下载目录中视频缓存
        File[] cachedFolders = cacheDirectory.listFiles();
        // listFiles returns null when the directory can't be listed; both null and an empty array
        // end the pruning here.
        if (cachedFolders == null || cachedFolders.length == 0) {
            return;
        }
        for (File folderNumber : cachedFolders) {
            // Each child name is treated as a funNum, matching the layout that getVideoCacheFile
            // creates. Null entities are skipped, and the first entity with an equal funNum is
            // used.
            String funNum = folderNumber.getName();
            // 筛选出指定功能点已下载得视频文件对象
            Optional<BannerEntity> optionalBanner = bannerEntityList.stream().filter(Objects::nonNull)
                    .filter(it -> Objects.equals(funNum, it.getFunNum())).findFirst();
            // 没有对应的封面实体则删除对应目录
            if (!optionalBanner.isPresent()) {
                FileUtils.deleteDir(folderNumber);
                continue;
            }
            // 发布时间不一致则清理该缓存
            if (!validateVideoAging(folderNumber, optionalBanner.get().getUpdateTime())) {
                // A folder with no aging file or a different time is deleted whole, together with
                // every video cached under that funNum. For example, a recorded 1700 against an
                // entity time of 1800 deletes the folder, while 1800 keeps it.
                FileUtils.deleteDir(folderNumber);
            }
        }
    }

    /**
     * 获取封面视频的缓存文件本地路径，如果没有缓存则返回空字符串
     *
     * @param funNum   功能点编号
     * @param videoUrl 视频地址
     * @return 缓存的本地文件路径
     */
    public String getBannerVideoCacheFilePath(String funNum, String videoUrl) {
        // Like isCached, this creates the funNum folder as a side effect. It returns the canonical
        // path of an existing file, otherwise an empty string.
        File bannerVideoCacheFile = getVideoCacheFile(funNum, videoUrl);
        if (bannerVideoCacheFile.exists()) {
            return FileUtils.getFileCanonicalPath(bannerVideoCacheFile);
        }
        return StringUtils.empty();
    }

    /**
     * 根据功能点、视频链接获取封面视频缓存文件
     *
     * @param funNum      功能点编号
     * @param videoUrl    视频地址
     * @return 视频缓存文件file对象
     */
    @NonNull
    private File getVideoCacheFile(String funNum, String videoUrl) {
        // Because mkdirs runs on every lookup, FileDownloadUtils always gets a target inside a
        // folder that exists, or the call has at least tried to create it.
        File rootFile = new File(getBannerVideoCacheRootDir(), funNum);
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        return new File(rootFile, urlConvertFileName(videoUrl));
    }

    /**
     * 判断封面视频是否已缓存
     *
     * @param funNum      功能点编号
     * @param videoUrl    视频地址
     * @return 是否已缓存
     */
    private boolean isCached(String funNum, @NonNull String videoUrl) {
        File cacheVideoFile = getVideoCacheFile(funNum, videoUrl);
        return cacheVideoFile.exists();
    }

    /**
     * 取消已缓存资源任务
     *
     * @param videoUrl 已下载视频的url地址
     */
    private void disposeDisposable(@NonNull String videoUrl) {
        // 执行完毕则释放Disposable
        Optional.ofNullable(disposableMap.remove(videoUrl)).filter(disposable -> !disposable.isDisposed())
                .ifPresent(Disposable::dispose);
    }

    /**
     * 将封面视频资源路径转换为缓存文件名
     *
     * @param videoUrl 视频资源url地址
     * @return 转换后的文件名
     */
    private String urlConvertFileName(@NonNull String videoUrl) {
        // Downloads, isCached and path lookups all pass the same URL string through
        // EncodeUtils.encode, so they agree on the file name. Different URLs under one funNum get
        // separate entries.
        return EncodeUtils.encode(videoUrl);
    }

    /**
     * 获取封面视频缓存根目录
     *
     * @return 封面视频缓存根目录对象
     */
    private File getBannerVideoCacheRootDir() {
        File rootCacheBannerDir = new File(ROOT_CACHE_FILE_PATH, BANNER_VIDEO_CACHE_DIR_NAME);
        // mkdirs returns true only when it actually created the directory, so this line logs once
        // per creation.
        if (rootCacheBannerDir.mkdirs()) {
            Logger.info("html cache dir mkdirs");
        }
        return rootCacheBannerDir;
    }

    /**
     * 校验功能点视频是否已下载
     *
     * @param folderFile 视频缓存目录
     * @param updateTime  更新后的发布时间
     * @return 该发布时间是否已下载过视频
     */
    private boolean validateVideoAging(File folderFile, long updateTime) {
        File agingFile = new File(folderFile, HTML_AGING_FILE_NAME);
        // A folder without an aging file never validates, so clearCacheForUpdate deletes it.
        if (!agingFile.exists()) {
            return false;
        }
        long oldTime = 0L;
        try (RandomAccessFile ageRandomAccessFile = new RandomAccessFile(agingFile, "r")) {
            // readLong reads the first 8 bytes as a big-endian long. A shorter or unreadable file
            // throws an IOException that is caught below and leaves oldTime at 0, so such a file
            // matches only an update time of 0.
            oldTime = ageRandomAccessFile.readLong();
        } catch (IOException exception) {
            Logger.error("validateVideoAging IOException");
        }
        return updateTime == oldTime;
    }

    /**
     * 将发布时间写入文件
     *
     * @param funNumPath 横幅视频缓存目录
     * @param updateTime 发布时间
     */
    private void recordVideoAging(File funNumPath, long updateTime) {
        File agingFile = new File(funNumPath, HTML_AGING_FILE_NAME);
        try (RandomAccessFile ageRandomAccessFile = new RandomAccessFile(agingFile, "rw")) {
            // Mode "rw" creates the file if it is missing, and writeLong overwrites the first 8
            // bytes. A write failure is only logged, and the download is still reported as a
            // success.
            ageRandomAccessFile.writeLong(updateTime);
        } catch (IOException e) {
            Logger.error("recordVideoAging IOException");
        }
    }
}

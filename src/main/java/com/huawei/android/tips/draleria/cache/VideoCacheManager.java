/*
 * Owns the one process-wide HttpProxyCacheServer, which caches videos in a fixed folder under the
 * device cache root. getVideoCache builds the server lazily under CACHE_LOCK. The first build also
 * generates the random trust token that getProxyHeaders returns, so headers taken before that
 * first call carry a null token. isVideoCached goes through getVideoCache, so it can trigger
 * creation too. clearCacheDir works on the same folder on its own, without the server.
 */
package com.huawei.android.tips.draleria.cache;

import app.util.CommonUtils;

import androidx.annotation.NonNull;

import com.danikula.videocache.HttpProxyCacheServer;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.utils.DeviceUtils3;
import com.huawei.android.tips.common.AppContext;
import com.huawei.android.tips.draleria.model.VideoInfo;

import java.io.File;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * 视频缓存管理类
 */
public final class VideoCacheManager {
    /**
     * 缓存空间默认大小 200MB
     */
    private static final long DEFAULT_MAX_SIZE = 200 * 1024 * 1024;
    /**
     * 最大缓存数量
     */
    private static final int DEFAULT_MAX_COUNT = 100;
    /**
     * 视频缓存路径
     */
    private static final String CACHE_PATH = "DraleRiaVideoCache";
    /**
     * 缓存根目录
     */
    private static final String CACHE_ROOT = DeviceUtils3.getCacheRootPath();

    /**
     * Guards the lazy creation of videoCache so that callers on different threads all get the same
     * server.
     */
    private static final Object CACHE_LOCK = new Object();

    /**
     * 默认的属性
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * 视频信任token，播放代理时需要在header中添加此token
     */
    private static String trustToken;
    /**
     * 视频缓存对象，由AndroidVideoCache提供，整个应用持有一个对象
     */
    private static HttpProxyCacheServer videoCache;

    private VideoCacheManager() {
    }

    /**
     * 清除视频缓存的文件夹
     */
    public static void clearCacheDir() {
        // The folder is created first so the rename has something to move. The folder is renamed
        // to its own path plus "temp" and that renamed copy is deleted, which leaves the original
        // path empty.
        File cacheDir = new File(CACHE_ROOT, CACHE_PATH);
        if (cacheDir.mkdirs()) {
            Logger.info("cache dir mkdirs");
        }
        File renamedDir = new File(DeviceUtils3.getFilePath(cacheDir) + "temp");
        // If the rename fails, nothing is deleted.
        if (cacheDir.renameTo(renamedDir)) {
            DeviceUtils3.deleteFile(renamedDir);
        }
    }

    /**
     * 获取视频缓存对象
     * @return 视频缓存对象
     */
    public static HttpProxyCacheServer getVideoCache() {
        synchronized (CACHE_LOCK) {
            // The server is built once, and later calls return the same object with the same trust
            // token.
            if (videoCache == null) {
                videoCache = createVideoCache();
            }
            return videoCache;
        }
    }

    /**
     * 获取播放代理时需要添加的信任header
     * @return 要添加的header
     */
    @NonNull
    public static Map<String, String> getProxyHeaders() {
        Map<String, String> headers = CommonUtils.newHashMap();
        // trustToken stays null until createVideoCache has run.
        headers.put("Trusted", trustToken);
        return headers;
    }

    /**
     * 判断某个视频是否缓存完
     * @param videoInfo 视频信息
     * @return 是否缓存完
     */
    public static boolean isVideoCached(VideoInfo videoInfo) {
        // A null info or an empty URL counts as not cached, and the cache server is not touched.
        if (Objects.isNull(videoInfo)) {
            return false;
        }
        String videoUrl = videoInfo.getVideoUrl();
        if (StringUtils.isEmpty(videoUrl)) {
            return false;
        }
        // This may create the cache server if it does not exist yet.
        HttpProxyCacheServer vc = getVideoCache();
        return vc.isCached(videoUrl);
    }

    /**
     * 创建视频缓存类对象
     * @return 视频缓存类对象
     */
    private static HttpProxyCacheServer createVideoCache() {
        // 生成唯一token
        trustToken = UUID.randomUUID().toString();

        // 配置缓存路径
        HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(AppContext.getApplication());
        // This is the same folder clearCacheDir uses. mkdirs returns false when the folder already
        // exists, and that case is only left unlogged.
        File cacheDir = new File(CACHE_ROOT, CACHE_PATH);
        if (cacheDir.mkdirs()) {
            Logger.info("cache dir mkdirs");
        }
        builder.cacheDirectory(cacheDir);
        // 配置缓存大小
        builder.maxCacheSize(DEFAULT_MAX_SIZE);
        // 配置缓存条目上限
        builder.maxCacheFilesCount(DEFAULT_MAX_COUNT);
        // 设置信任token
        builder.trustToken(trustToken);
        // 配置https证书
        builder.httpsConfigurer(HttpsCertConfigurer.INSTANCE);
        // Limits are 200 MB in total (200 * 1024 * 1024 = 209,715,200 bytes) and at most 100
        // cached files.
        return builder.build();
    }
}

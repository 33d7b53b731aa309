/*
 * Serves reference data from a static in-memory cache keyed by "region/funNum" and also fetches
 * resource function numbers from the server. The cache is validated against a config key built
 * from the root directory, region, version and version name. queryCachedReference rebuilds that
 * key on each call, clears the cache when it differs from the stored one, and otherwise emits a
 * cached entry only when its product list matches the request. cacheReference stores the first
 * reference of a server response under the same key format. The cache and config key are static
 * and shared by all instances; the read-write lock guards only configKey, while the cache is a
 * ConcurrentHashMap.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.ReferenceReqBean;
import com.huawei.android.tips.common.data.bean.ReferenceRespBean;
import com.huawei.android.tips.common.data.bean.ResourceReqBatchBean;
import com.huawei.android.tips.common.data.bean.ResourceRespBatchBean;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.card.load.ResourceFetcher;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.detail.db.entity.ReferenceEntity;
import app.util.CommonUtils;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;

/**
 * 引用库相关接口
 * 
 *
 */
public class ReferenceRepository {
    /**
     * Taken only around reads and writes of configKey. referenceCache is accessed outside it.
     */
    private static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * The config key the current cache contents belong to.
     */
    private static String configKey;

    // 缓存键为 地区/功能编号
    private static ConcurrentHashMap<String, ReferenceEntity> referenceCache = new ConcurrentHashMap<>(16);

    // 请求生成类
    private ResourceFetcher requestFactory = new ResourceFetcher();

    static {
        // Class loading records the config key for the current app state, so the first query
        // compares against it.
        setConfigKey(buildConfigKey(AppInfoUtils.getAppInfo()));
        referenceCache.clear();
    }

    /**
     * Supplier pattern that lets callers read or write under the lock, with unlock always in
     * finally.
     */
    private static <T> T readLock(Supplier<T> action) {
        try {
            cacheLock.readLock().lock();
            return action.get();
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    private static <T> T writeLock(Supplier<T> action) {
        try {
            cacheLock.writeLock().lock();
            return action.get();
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 构建配置键
     *
     * @param appInfo 应用程序信息
     * @return 配置键
     */
    private static String buildConfigKey(AppInfoUtils.AppInfo appInfo) {
        // Invalid app info yields an empty key instead of a path.
        if (!appInfo.isValid()) {
            return "";
        }
        StringBuilder builder = StringUtils.newStringBuilder();
        // Example: root R, region G, version E and version name V give "R/G/E/V", so a change in
        // any one part changes the key.
        builder.append(AppInfoUtils.getRootDirectory())
            .append("/")
            .append(appInfo.getRegion())
            .append("/")
            .append(appInfo.getEmuiVersion())
            .append("/")
            .append(appInfo.getVersionName());
        return builder.toString();
    }

    /**
     * 设置配置键
     *
     * @param configKey 配置键
     */
    private static void setConfigKey(String configKey) {
        writeLock(() -> {
            ReferenceRepository.configKey = configKey;
            return null;
        });
    }

    /**
     * 获取地区产品功能编号使用的引用资源
     *
     * @param funNumList 功能编号
     * @return 资源集合
     */
    public Observable<List<String>> fetchResourcesByFunNum(List<String> funNumList) {
        // Null or empty input completes with no items and makes no network call.
        if (CommonUtils.isCollectionEmpty(funNumList)) {
            return Observable.empty();
        }
        Observable<ResourceRespBatchBean> resourceObservable;
        if (CommonUtils.isCollectionEmpty(funNumList)) {
            resourceObservable = Observable.error(new IllegalArgumentException("getResourceByFunNum receive null param"));
        } else {
            ResourceReqBatchBean request = new ResourceReqBatchBean();
            request.setFunNum(funNumList);
            try {
                // Retrofit service creation may throw IllegalArgumentException, which becomes an
                // error Observable with a fixed message.
                resourceObservable = RetrofitClient.getRetrofit().create(ApiService.class).getResourceByFunNum(request);
            } catch (IllegalArgumentException e) {
                Logger.error("getResourceByFunNum error");
                resourceObservable = Observable.error(new IllegalArgumentException("getResourceByFunNum error"));
            }
        }
        // Each response is reduced to the list of its resources' function numbers.
        return resourceObservable.map(ResourceFunNumMapper.INSTANCE);
    }

    /**
     * 判断prodlist集合是否一致
     *
     * @param firstList 第一个参数
     * @param secondList 第二个参数
     * @return 结果
     */
    public boolean isSameProdList(List<String> firstList, List<String> secondList) {
        // 判空
        if (CommonUtils.isCollectionEmpty(firstList) && CommonUtils.isCollectionEmpty(secondList)) {
            // Two lists that are both null or empty count as the same.
            return true;
        }
        if (CommonUtils.isCollectionEmpty(firstList) || CommonUtils.isCollectionEmpty(secondList)) {
            return false;
        }

        // 判等
        return firstList.containsAll(secondList) && secondList.containsAll(firstList);
    }

    /**
     * 通过缓存查询，若配置变化、prodlist发生改变则不从缓存中查
     *
     * @param region 地区
     * @param funNum 功能编号
     * @param prodList 产品id
     * @param emitter 发射器
     */
    public void queryCachedReference(String region, String funNum, List<String> prodList, ObservableEmitter<ReferenceEntity> emitter) {
        // The stored key is read under the read lock, and the fresh key is built from current app
        // info for comparison.
        String cachedConfigKey = readLock(() -> configKey);
        boolean isSameConfigKey = StringUtils.isSame(cachedConfigKey, buildConfigKey(AppInfoUtils.getAppInfo()));
        if (!isSameConfigKey) {
            Logger.debug("config change, clear reference cache.");
            // Discards every cached reference and stores the new key, so later calls compare
            // against it.
            referenceCache.clear();
            setConfigKey(buildConfigKey(AppInfoUtils.getAppInfo()));
        }

        // Even after the reset, this call emits nothing and completes, so the caller falls back to
        // the server.
        if (!isSameConfigKey) {
            Logger.debug("config change, will get reference from server.");
            emitter.onComplete();
            return;
        }
        // Must match the key format in cacheReference. For example, region R and funNum F give
        // "R/F".
        String productDirectory = region + "/" + funNum;
        if (!referenceCache.containsKey(productDirectory)) {
            Logger.debug("reference is not cached, will get reference from server.");
            emitter.onComplete();
            return;
        }

        // A clear from another thread between containsKey and get can leave null here, which is
        // treated as a miss.
        ReferenceEntity referenceEntity = referenceCache.get(productDirectory);
        if (referenceEntity == null) {
            Logger.debug("reference get from cache is null, will get reference from server.");
            emitter.onComplete();
            return;
        }
        // A stored product list that differs from the request, compared by isSameProdList, sends
        // the caller to the server.
        if (!isSameProdList(referenceEntity.getProdIdList(), prodList)) {
            Logger.debug("the prodList is change, will get reference from server.");
            emitter.onComplete();
            return;
        }

        Logger.debug("reference get from cache success.");
        // The hit path emits exactly one entity and then completes, while every miss path above
        // completes without emitting.
        emitter.onNext(referenceEntity);
        emitter.onComplete();
    }

    /**
     * 缓存地区产品功能编号使用的引用
     * 失败则返回empty
     *
     * @param region 地区
     * @param request 请求
     * @param funNum 指定功能编码
     * @param referenceRespBean 响应
     * @return 引用实体
     */
    public ReferenceEntity cacheReference(String region, ReferenceReqBean request, String funNum,
                                          ReferenceRespBean referenceRespBean) {
        // A null or empty response list, or a conversion failure, still yields an entity. It is
        // either a fresh empty ReferenceEntity or the converter's empty one.
        ReferenceEntity referenceEntity = Optional.ofNullable(referenceRespBean.getReferencesList())
            .filter(NonEmptyListPredicate.INSTANCE)
            .map(FirstReferenceExtractor.INSTANCE)
            .map(new ReferenceEntityConverter(this))
            .orElseGet(ReferenceEntity::new);
        // Region and the request's product list are set in every case, so queryCachedReference
        // later compares against the products this request used.
        referenceEntity.setProductRegion(region);
        referenceEntity.setProdIdList(request.getProdList());

        String productDirectory = region + "/" + funNum;
        // Replaces any earlier entry for the same region and function number, and an empty entity
        // is cached as well.
        referenceCache.put(productDirectory, referenceEntity);
        Logger.debug("cached references");
        return referenceEntity;
    }
}

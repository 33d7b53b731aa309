/*
 * Keeps intents in two static in-memory indexes: one keyed by version and then intent number, the
 * other by package name and then intent number. Both are backed by the intent DAO and refreshed
 * from the server. loadCloudIntents fetches from the network, and storeCloudIntents writes the
 * rows to the database under dbLock, clears both indexes and refills them. queryIntentsByNum reads
 * the current version's index first and falls back to the database when the hit count is short.
 * One static read-write lock, shared by all instances, guards both maps, so readers run together
 * while refills run alone. cacheIntent takes no lock itself, and cacheIntents calls it inside
 * writeLock.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.bean.IntentRespBean;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.utils.AppInfoUtils;
import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.IntentEntity;
import com.huawei.android.tips.detail.model.IntentModel;
import com.huawei.android.tips.detail.repository.convert.IntentRespBeanToEntity;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import app.util.CommonUtils;


import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * 存储意图的相关信息
 * 
 */
public class IntentRepository {
    /**
     * 读写锁
     */
    private static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();

    /**
     * 数据库写入锁
     */
    private static final Object dbLock = new Object();
    /**
     * Version to (intent number to model). Filled by cacheIntent and read by getCachedIntent and
     * queryIntentsByNum.
     */
    private static final LinkedHashMap<String, LinkedHashMap<String, IntentModel>> emuiCache = CommonUtils.newLinkedHashMap();
    /**
     * Package name to (intent number to model). Read by getCachedIntentsByPackageName.
     */
    private static final LinkedHashMap<String, LinkedHashMap<String, IntentModel>> packageCache = CommonUtils.newLinkedHashMap();

    /**
     * Runs the supplier while holding the shared read lock and releases the lock in finally, even
     * when the supplier throws.
     */
    private static <T> T readLock(Supplier<T> action) {
        try {
            cacheLock.readLock().lock();
            return action.get();
        } finally {
            cacheLock.readLock().unlock();
        }
    }

    /**
     * Same pattern with the exclusive write lock. It is used for every clear and refill of the two
     * maps in this class.
     */
    private static <T> T writeLock(Supplier<T> action) {
        try {
            cacheLock.writeLock().lock();
            return action.get();
        } finally {
            cacheLock.writeLock().unlock();
        }
    }

    /**
     * 缓存Intent新数据，刷新缓存
     *
     * @param intentList intent集合
     */
    private void cacheIntents(List<IntentModel> intentList) {
        // The whole batch goes in under one write lock, so readers never see a partly filled
        // batch.
        writeLock(() -> {
            intentList.forEach(this::cacheIntent);
            return null;
        });
    }

    /**
     * 存储和缓存从服务器查到的Intent
     *
     * @param intentRespBean 响应
     */
    private static List<IntentModel> storeCloudIntents(IntentRepository thiz, IntentRespBean intentRespBean) {
        DetailDaoFactory.getInstance().getIntentDao().handleOtaUpdate();

        // 存储数据库
        List<IntentEntity> intentEntityList = intentRespBean.getIntentList()
            .stream()
            .map(new IntentRespBeanToEntity())
            .collect(Collectors.toList());
        // dbLock serializes addIntent calls from concurrent server refreshes. It is separate from
        // cacheLock, so readers of the maps are not blocked by the database write.
        synchronized (dbLock) {
            DetailDaoFactory.getInstance().getIntentDao().addIntent(intentEntityList);
        }

        // 同步缓存
        List<IntentModel> intentModels = intentEntityList.stream().map(IntentModel::new).collect(Collectors.toList());
        // Both indexes are emptied before the refill, so intents missing from the new response
        // stop being cached. Clearing and refilling are two separate write-lock sections.
        writeLock(() -> {
            emuiCache.clear();
            packageCache.clear();
            return null;
        });
        // The static method uses the instance only to reach cacheIntents.
        thiz.cacheIntents(intentModels);
        return intentModels;
    }

    /**
     * 用应用包名获取Intent，都是从缓存中去查
     *
     * @param packageNames 应用包名
     * @return 指定包名应用的Intent
     */
    public List<IntentModel> getCachedIntentsByPackageName(List<String> packageNames) {
        // Null or empty input returns an empty list with a warning and never touches the cache.
        if (CommonUtils.isCollectionEmpty(packageNames)) {
            Logger.warn("fail getCacheIntentByPackageName.null param");
            return new ArrayList<>(0);
        }
        return readLock(() -> {
            List<IntentModel> intentEntities = CommonUtils.newArrayList();
            // Example: for packages [a, b] where only a has a non-empty index,
            // NonEmptyMapPredicate keeps just a's map. Its intents whose version matches the
            // device are then added to the result.
            packageNames
                .stream()
                .map(packageCache::get)
                .filter(NonEmptyMapPredicate.INSTANCE)
                .map(IntentModelListMapper.INSTANCE)
                .forEach(intentEntities::addAll);
            return intentEntities;
        });
    }

    /**
     * 从缓存中按当前emui版本获取指定编号的Intent
     *
     * @param intentNum 功能编号
     * @return Intent
     */
    public Optional<IntentModel> getCachedIntent(String intentNum) {
        // A null or empty number short-circuits to an empty Optional without taking the lock.
        if (StringUtils.isEmpty(intentNum)) {
            return Optional.empty();
        }
        // Empty when the current version has no index or the number is not in it.
        return readLock(
            () -> Optional.ofNullable(emuiCache.get(AppInfoUtils.getAppInfo().getEmuiVersion()))
                .map(new IntentByKeyMapper(intentNum)));
    }

    /**
     * 将Intent放入缓存
     *
     * @param intentEntity Intent实体
     */
    public void cacheIntent(IntentModel intentEntity) {
        // Not synchronized. cacheIntents calls it under the write lock, because both maps are
        // plain LinkedHashMaps that readers access under the read lock.
        LinkedHashMap<String, IntentModel> emuiIntents = emuiCache.get(intentEntity.getEmui());
        if (emuiIntents == null) {
            emuiIntents = CommonUtils.newLinkedHashMap();
            emuiCache.put(intentEntity.getEmui(), emuiIntents);
        }
        // A repeated intent number under the same version replaces the earlier model. The same
        // model is also indexed by package below.
        emuiIntents.put(intentEntity.getIntentNum(), intentEntity);

        LinkedHashMap<String, IntentModel> packageNameIntent = packageCache.get(intentEntity.getPackageName());
        if (packageNameIntent == null) {
            packageNameIntent = CommonUtils.newLinkedHashMap();
            packageCache.put(intentEntity.getPackageName(), packageNameIntent);
        }
        packageNameIntent.put(intentEntity.getIntentNum(), intentEntity);
    }

    /**
     * 根据功能编号集合返回对应的意图集合
     *
     * @param funNum 功能编号
     * @param emitter 发射器
     */
    public void queryIntentsByNum(List<String> funNum, ObservableEmitter<List<IntentModel>> emitter) {
        // 先从内存中查，若命中则直接返回，若部分命中则需要再去数据库中查；若全部未命中，则直接去数据库中查
        List<IntentModel> intentEntityList = CommonUtils.newArrayList();
        if (!CommonUtils.isCollectionEmpty(funNum)) {
            readLock(() -> {
                LinkedHashMap<String, IntentModel> emuiIntents = emuiCache.get(
                    AppInfoUtils.getAppInfo().getEmuiVersion());
                // With no index for the current version the result list stays empty, so the
                // database path below runs.
                if (CommonUtils.isMapEmpty(emuiIntents)) {
                    return null;
                }
                // For each requested number, ServiceStopHandler is handed the current version's
                // index and the shared result list.
                funNum.forEach(new ServiceStopHandler(emuiIntents, intentEntityList));
                return null;
            });
        }

        // It counts as a full hit only when the found count equals the requested count. Example: 3
        // numbers with 2 found gives 2 != 3, so the database is queried. An empty request gives 0
        // == 0 and emits an empty list at once.
        if (intentEntityList.size() == funNum.size()) {
            // 缓存命中，直接返回
            emitter.onNext(intentEntityList);
            emitter.onComplete();
            return;
        }

        // 查询数据库
        List<IntentModel> intentModelList = DetailDaoFactory.getInstance()
            .getIntentDao()
            .getIntent(funNum)
            .stream()
            .map(IntentModel::new)
            .collect(Collectors.toList());
        if (!CommonUtils.isCollectionEmpty(intentModelList)) {
            intentEntityList.addAll(intentModelList);
            // The combined list is recached under one write lock, and entries with the same
            // version and intent number are replaced.
            cacheIntents(intentEntityList);
        }

        // Emits whatever was found, possibly an empty list, and then completes. Missing numbers do
        // not produce an error.
        emitter.onNext(intentEntityList);
        emitter.onComplete();
    }

    /**
     * 从服务器这些获取意图相关信息
     *
     * @return 意图实体集合
     */
    public Observable<List<IntentModel>> loadCloudIntents() {
        try {
            // Builds a lazy Retrofit Observable. storeCloudIntents runs in map only when a
            // response arrives after subscription.
            return RetrofitClient.getRetrofit()
                .create(ApiService.class)
                .getIntents()
                .map(intentRespBean -> storeCloudIntents(this, intentRespBean))
                .doOnError(new OtaUpdateErrorHandler(this));
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown while creating the service is returned as an
            // error Observable rather than thrown.
            Logger.error("loadCloudIntent error");
            return Observable.error(new IllegalArgumentException("loadCloudIntent error"));
        }
    }
}

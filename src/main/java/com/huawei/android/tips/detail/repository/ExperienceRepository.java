/*
 * Serves intent records from three layers: the server, the local database and an in-memory cache
 * held in static maps, so every instance shares it. loadCloudIntent fetches from the server, runs
 * the OTA cleanup, stores the rows under DB_LOCK and then rebuilds the cache from them.
 * loadLocalIntent answers from the cache and goes to the database only for numbers the cache
 * lacks. The cache is indexed twice, by EMUI version and by package name, each mapping intent
 * number to model, and every access goes through CACHE_LOCK.
 */
package com.huawei.android.tips.detail.repository;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.bean.IntentRespBean;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.detail.db.dao.DetailDaoFactory;
import com.huawei.android.tips.detail.db.entity.IntentEntity;
import com.huawei.android.tips.detail.model.IntentModel;
import com.huawei.android.tips.detail.repository.convert.IntentRespBeanToEntity;

import io.reactivex.rxjava3.core.Observable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

/**
 * 卡片分发相关仓库层
 */
public class ExperienceRepository {
    /**
     * 内存缓存读写锁
     */
    private static final ReentrantReadWriteLock CACHE_LOCK = new ReentrantReadWriteLock();

    /**
     * DB数据库的锁
     */
    private static final Object DB_LOCK = new Object();

    /**
     * 按EMUI版本和intent号缓存的intentList
     */
    private static final LinkedHashMap<String, LinkedHashMap<String, IntentModel>> CACHE_BY_EMUI_AND_INTENT_NUM
        = CollectionUtils.newLinkedHashMap();

    /**
     * 按包名和intent号缓存的intentList
     */
    private static final LinkedHashMap<String, LinkedHashMap<String, IntentModel>> CACHE_BY_PACKAGE_AND_INTENT_NUM
        = CollectionUtils.newLinkedHashMap();

    /**
     * Holds the write lock for the whole batch so readers never see a batch half added to the two
     * indexes.
     */
    private void cache(List<IntentModel> intents) {
        try {
            CACHE_LOCK.writeLock().lock();
            intents.forEach(intentModel -> {
                cacheByEmuiAndIntentNum(intentModel);
                cacheByPackageNameAndIntentNum(intentModel);
            });
        } finally {
            CACHE_LOCK.writeLock().unlock();
        }
    }

    /**
     * A model whose intent number is already present under the same EMUI replaces the earlier one,
     * and LinkedHashMap keeps that key at its original position.
     */
    private void cacheByEmuiAndIntentNum(IntentModel intentModel) {
        LinkedHashMap<String, IntentModel> intentMap = CACHE_BY_EMUI_AND_INTENT_NUM.get(intentModel.getEmui());
        if (intentMap == null) {
            intentMap = CollectionUtils.newLinkedHashMap();
            CACHE_BY_EMUI_AND_INTENT_NUM.put(intentModel.getEmui(), intentMap);
        }
        intentMap.put(intentModel.getIntentNum(), intentModel);
    }

    private void cacheByPackageNameAndIntentNum(IntentModel intentModel) {
        LinkedHashMap<String, IntentModel> intentMap =
            CACHE_BY_PACKAGE_AND_INTENT_NUM.get(intentModel.getPackageName());
        if (intentMap == null) {
            intentMap = CollectionUtils.newLinkedHashMap();
            CACHE_BY_PACKAGE_AND_INTENT_NUM.put(intentModel.getPackageName(), intentMap);
        }
        intentMap.put(intentModel.getIntentNum(), intentModel);
    }

    /**
     * Both indexes are cleared under one write lock, so no reader sees one cleared and the other
     * not.
     */
    private void clearCache() {
        try {
            CACHE_LOCK.writeLock().lock();
            CACHE_BY_EMUI_AND_INTENT_NUM.clear();
            CACHE_BY_PACKAGE_AND_INTENT_NUM.clear();
        } finally {
            CACHE_LOCK.writeLock().unlock();
        }
    }

    /**
     * Looks only under the current cloud EMUI version. Numbers not cached are skipped, so the
     * result can be shorter than the input, and hits come back as new IntentModel objects in
     * request order.
     */
    @NonNull
    private List<IntentModel> getCacheIntentByIntentNum(List<String> intentNums) {
        List<IntentModel> cacheList = CollectionUtils.newList();
        if (CollectionUtils.isEmpty(intentNums)) {
            return cacheList;
        }

        try {
            CACHE_LOCK.readLock().lock();
            LinkedHashMap<String, IntentModel> cloudIntentList =
                CACHE_BY_EMUI_AND_INTENT_NUM.get(ConfigUtils.getConfig().getCloudEmui());
            if (CollectionUtils.isEmpty(cloudIntentList)) {
                return cacheList;
            }

            intentNums.forEach(intentNum -> {
                IntentModel cacheData = cloudIntentList.get(intentNum);
                if (cacheData != null) {
                    cacheList.add(new IntentModel(cacheData));
                }
            });
            return cacheList;
        } finally {
            CACHE_LOCK.readLock().unlock();
        }
    }

    /**
     * OTA cleanup runs before the new rows are added. The cache is cleared and refilled under two
     * separate lock acquisitions, so a reader in between finds it empty, and loadLocalIntent then
     * goes to the database.
     */
    private List<IntentModel> handleCloudIntentResp(IntentRespBean bean) {
        handleOtaUpdate();
        List<IntentEntity> intentEntities =
            bean.getIntentList().stream().map(new IntentRespBeanToEntity()).collect(Collectors.toList());

        // store data to local
        synchronized (DB_LOCK) {
            DetailDaoFactory.getInstance().getIntentDao().addIntent(intentEntities);
        }

        List<IntentModel> cloudIntentList =
            intentEntities.stream().map(IntentModel::new).collect(Collectors.toList());

        // update cache
        clearCache();
        cache(cloudIntentList);
        return cloudIntentList;
    }

    /**
     * 处理EMUI版本升级导致的本地数据清理
     */
    private void handleOtaUpdate() {
        DetailDaoFactory.getInstance().getIntentDao().handleOtaUpdate();
    }

    private List<IntentModel> loadDbIntentImpl(List<String> intentNums) {
        List<IntentEntity> intentEntities = DetailDaoFactory.getInstance().getIntentDao().getIntent(intentNums);
        return intentEntities.stream().map(IntentModel::new).collect(Collectors.toList());
    }

    /**
     * For each package, keeps only models whose EMUI equals the current cloud EMUI and returns new
     * IntentModel objects grouped by package in input order. For example, with packages [a, b],
     * where a holds two models for the cloud EMUI and one for another version and b is absent, the
     * result holds the two models from a.
     */
    public List<IntentModel> getCacheIntentByPackageName(List<String> packageNames) {
        List<IntentModel> cacheList = CollectionUtils.newList();
        if (CollectionUtils.isEmpty(packageNames)) {
            Logger.warn("fail getCacheIntentByPackageName.null param");
            return cacheList;
        }

        try {
            CACHE_LOCK.readLock().lock();
            packageNames.stream()
                .map(CACHE_BY_PACKAGE_AND_INTENT_NUM::get)
                .filter(packageNameMap -> !CollectionUtils.isEmpty(packageNameMap))
                .map(packageNameMap -> packageNameMap.values()
                    .stream()
                    .filter(cacheData -> cacheData != null
                        && StringUtils.equals(cacheData.getEmui(), ConfigUtils.getConfig().getCloudEmui()))
                    .map(IntentModel::new)
                    .collect(Collectors.toList()))
                .forEach(cacheList::addAll);
        } finally {
            CACHE_LOCK.readLock().unlock();
        }
        return cacheList;
    }

    /**
     * Unlike the other lookups, this hands back the cached instance itself. It is empty when the
     * number is blank, the EMUI index is missing or the number is not cached.
     */
    public Optional<IntentModel> getCacheIntentList(String intentNum) {
        if (StringUtils.isEmpty(intentNum)) {
            return Optional.empty();
        }

        try {
            CACHE_LOCK.readLock().lock();
            return Optional.ofNullable(CACHE_BY_EMUI_AND_INTENT_NUM.get(ConfigUtils.getConfig().getCloudEmui()))
                .map(cloudIntentList -> cloudIntentList.get(intentNum));
        } finally {
            CACHE_LOCK.readLock().unlock();
        }
    }

    /**
     * doOnError only adds the OTA cleanup; the error still reaches subscribers.
     */
    public Observable<List<IntentModel>> loadCloudIntent() {
        return RetrofitClient.getClient()
            .getApi(ApiService.class)
            .getIntents()
            .map(this::handleCloudIntentResp) // 处理服务端返回数据
            .doOnError(throwable -> handleOtaUpdate()); // 如果遇到异常, 尝试主动处理版本升级
    }

    public Observable<List<IntentModel>> loadLocalIntent(List<String> intentNums) {
        return Observable.create(emitter -> {
            List<IntentModel> cacheList = getCacheIntentByIntentNum(intentNums);
            // 已经全部命中缓存
            if (cacheList.size() == intentNums.size()) {
                emitter.onNext(cacheList);
                emitter.onComplete();
                return;
            }

            // 缓存命不中, 从数据库获取
            List<String> missNums = intentNums.stream()
                .filter(num -> cacheList.stream()
                    .noneMatch(model -> StringUtils.equals(model.getIntentNum(), num)))
                .collect(Collectors.toList());
            List<IntentModel> dbList = loadDbIntentImpl(missNums);
            if (!CollectionUtils.isEmpty(dbList)) {
                // 缓存数据
                cacheList.addAll(dbList);
                // Re-caches the hits along with the database rows; since inner maps are keyed by
                // intent number, the hits just replace themselves.
                cache(cacheList);
            }
            emitter.onNext(cacheList);
            emitter.onComplete();
        });
    }
}

/*
 * Supplies banner entities through RxJava streams, reading the local database first and then the
 * cloud. loadBanners concatenates getBannersFromDb and fetchBanners, so a subscriber gets the
 * stored list first and then, once that completes, the newly fetched list. A successful fetch
 * writes the new banners to the database and passes them to the video cache manager for update
 * handling. Any failure other than the "not updated" HTTP status clears the stored banners on a
 * background worker. An empty local result resets the "banner" update time.
 */
package com.huawei.android.tips.common.data.repository;

import androidx.annotation.NonNull;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.cache.BannerVideoCacheManager;
import com.huawei.android.tips.common.cache.UpdateTimeCache;
import com.huawei.android.tips.common.data.bean.BannersRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.data.net.utils.HttpRespUtils;

import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import retrofit2.HttpException;

/**
 * banner数据仓库
 *
 */
public class BannerRepository {
    private void clearBannerDb() {
        // The delete is handed to ThreadUtils.execute instead of running inline inside the error
        // handler of fetchBanners.
        ThreadUtils.execute(() -> DaoFactory.getInstance().getBannersDao().clearBanners());
    }

    private static ApiService getApi() {
        return RetrofitClient.getClient().getApi(ApiService.class);
    }

    /**
     * Stores the list first and then hands the same list to the video cache manager, so cache
     * handling sees exactly what was written.
     */
    private void setBannersToDb(@NonNull List<BannerEntity> bannerEntities) {
        DaoFactory.getInstance().getBannersDao().addBanners(bannerEntities);
        BannerVideoCacheManager.getInstance().clearCacheForUpdate(bannerEntities);
    }

    /**
     * 清空banner视频
     *
     */
    public Completable clearBannerVideoCache() {
        // The work runs on Schedulers.io, off the caller's thread. Anything clearAllCache throws
        // reaches the subscriber as onError through create.
        return Completable.create(emitter -> {
            BannerVideoCacheManager.getInstance().clearAllCache();
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 从云侧获取banners数据
     *
     * @return BannerEntity集合
     */
    public Observable<List<BannerEntity>> fetchBanners() {
        // Each bean in response.getBanners() becomes one BannerEntity, in the same order. The
        // entities are saved before they are emitted, so a subscriber that receives the list can
        // rely on it already being in the database.
        return getApi().getBanners()
                .map(response -> {
                    List<BannersRespBean.BannerBean> bannerBeans = response.getBanners();
                    List<BannerEntity> bannerEntities = CollectionUtils.newArrayList();
                    for (BannersRespBean.BannerBean bannerBean : bannerBeans) {
                        bannerEntities.add(new BannerEntity(bannerBean));
                    }
                    setBannersToDb(bannerEntities);
                    return bannerEntities;
                })
                .doOnSubscribe(disposable -> Logger.info("load banner from cloud start."))
                .doOnNext(entities -> Logger.info("load banner from cloud success."))
                .doOnError(e -> {
                    // Status TIPS_HTTP_NOT_UPDATE leaves the stored banners in place. Every other
                    // error, including non-HTTP ones, wipes the banner table. doOnError does not
                    // swallow the error, so it still reaches the subscriber.
                    if (e instanceof HttpException && ((HttpException) e).code() == HttpRespUtils.TIPS_HTTP_NOT_UPDATE) {
                        Logger.info("load banner from cloud not update.");
                        return;
                    }
                    clearBannerDb();
                    Logger.error("load banner from cloud fail.");
                });
    }

    /**
     * 从数据库获取banners数据
     *
     * @return BannerEntity集合
     */
    public Observable<List<BannerEntity>> getBannersFromDb() {
        // Emits the stored list, or a new empty list when the DAO returns an empty Optional. Any
        // failure is logged and replaced by an empty list, so this stream always emits one item
        // and completes. concat in loadBanners relies on that completion to move on to the cloud
        // fetch.
        return Observable.<List<BannerEntity>>create(emitter -> {
            emitter.onNext(
                    DaoFactory.getInstance()
                            .getBannersDao()
                            .getAllBanners()
                            .orElse(CollectionUtils.newArrayList()));
            emitter.onComplete();
        }).doOnError(e -> Logger.error("load banner from local fail."))
                .onErrorReturnItem(CollectionUtils.newArrayList())
                .doOnSubscribe(disposable -> Logger.info("load banner from local start."))
                .doOnNext(cachedBanners -> {
                    // When nothing is stored, the "banner" entry in UpdateTimeCache is reset. The
                    // success log below is still written for the empty case.
                    if (CollectionUtils.isEmpty(cachedBanners)) {
                        UpdateTimeCache.resetUpdateTime("banner");
                        Logger.info("load banner from local is empty.");
                    }
                    Logger.info("load banner from local success.");
                });
    }

    /**
     * 从云侧获取banners数据或者数据库中获取banners数据
     *
     * @return banner列表
     */
    public Observable<List<BannerEntity>> loadBanners() {
        // concat subscribes to fetchBanners only after the database stream completes, so a
        // subscriber normally gets two lists: local, then cloud. A fetch error ends the combined
        // stream after the local list has already been delivered.
        return Observable.concat(
                        getBannersFromDb(),
                        fetchBanners())
                .doOnSubscribe(disposable -> Logger.info("load banner start."))
                .doOnNext(banners -> Logger.info("load banner success."));
    }
}

/*
 * View model for the user manual screen: it supplies one random search recommendation keyword and
 * the user guide home URL, each through its own LiveData. The home URL comes first from a stored
 * banner at position home_ug. Only when no such banner is found is a URL built from the network
 * base address and the device configuration. Comment features come from BaseCommentViewModel.
 */
package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.functions.Consumer;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.repository.BannerRepository;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.search.repository.SearchRepository;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.security.SecureRandom;
import java.util.List;

/**
 * 使用手册ViewModel
 *
 */
public class ManualViewModel extends BaseCommentViewModel {
    @NonNull
    private final SearchRepository searchRepository;
    @NonNull
    private final BannerRepository bannerRepository;
    @NonNull
    private final MutableLiveData<String> recommendKeywordsLiveData;
    @NonNull
    private final MutableLiveData<String> ugHomeUrlLiveData;

    public ManualViewModel(@NonNull Application application) {
        super(application);
        this.searchRepository = new SearchRepository();
        this.bannerRepository = new BannerRepository();
        this.recommendKeywordsLiveData = new MutableLiveData<>();
        this.ugHomeUrlLiveData = new MutableLiveData<>();
    }

    /**
     * Picks one keyword at a uniform random index; for example, with three keywords nextInt(3)
     * returns 0, 1 or 2. An empty or null list yields the empty string.
     */
    @NonNull
    private String functionRandomRecommendKeywords(@NonNull List<String> data) {
        final List<String> results = data;
        if (CollectionUtils.isEmpty(results)) {
            return StringUtils.empty();
        }
        return results.get(new SecureRandom().nextInt(results.size()));
    }

    private Observable<String> generateUgHomeUrl() {
        // Initializes TipsGrsManager if it has no base info yet, then resolves the base address
        // synchronously; an empty address completes with no value.
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            if (TipsGrsManager.getGrsBaseInfo() == null) {
                TipsGrsManager.init();
            }
            ConfigUtils.ConfigEntity configEntity = ConfigUtils.getConfig();
            String baseUrl = TipsGrsManager.syncNetApiAddress();
            if (StringUtils.isEmpty(baseUrl)) {
                emitter.onComplete();
                return;
            }
            // Builds base/hwtips/ug/emui/region/language/index.html from the config values, then
            // adds the same values plus the doc version as query parameters.
            Uri uri = Uri.parse(baseUrl).buildUpon()
                    .appendPath("hwtips")
                    .appendPath("ug")
                    .appendPath(configEntity.getCloudEmui())
                    .appendPath(configEntity.getProductRegion())
                    .appendPath(configEntity.getLanguage())
                    .appendPath("index.html")
                    .appendQueryParameter("emui", configEntity.getCloudEmui())
                    .appendQueryParameter("productRegion", configEntity.getProductRegion())
                    .appendQueryParameter("lang", configEntity.getLanguage())
                    .appendQueryParameter("docVersion", configEntity.getCloudDocVersion())
                    .build();
            Logger.info("generate ug home url");
            // Emits without calling onComplete, so the stream stays open after delivering the URL.
            emitter.onNext(uri.toString());
        });
    }

    /**
     * concat subscribes to generateUgHomeUrl only after the banner source completes. A banner
     * match emits without completing, so in that case the URL is never generated.
     */
    private Observable<String> getUgHomeUrlFromLocal() {
        // 先从数据库的Banner中取，取不到再拼接生成
        return Observable.concat(getUgHomeUrlFromBannersDb(), generateUgHomeUrl())
                .doOnSubscribe((Consumer<Disposable>) disposable -> Logger.info("get ug home url start."))
                .doOnNext((Consumer<String>) url -> Logger.info("get ug home url success."));
    }

    @NonNull
    public MutableLiveData<String> getRecommendKeywordsLiveData() {
        return recommendKeywordsLiveData;
    }

    /**
     * 获取搜索推荐词
     */
    public void getSearchRecommendKeywords() {
        // The keyword list is fetched and reduced to one random entry on io; an empty list posts
        // the empty string, and errors are only logged.
        autoRecyclerDisposable(searchRepository.getSearchRecommendKeywords()
                .map(this::functionRandomRecommendKeywords)
                .subscribeOn(Schedulers.io())
                .subscribe(recommendKeywordsLiveData::postValue,
                        e -> Logger.warn("search recommend keywords fetch exception")));
    }

    /**
     * 异步从网络或者缓存中获取用户指南主页地址
     */
    public void getUgHomeUrl() {
        // Subscribes on the main thread and posts a FailureModel with code 0 on error. When
        // neither a banner URL nor a base address exists, the stream completes empty and no
        // callback fires.
        autoRecyclerDisposable(getUgHomeUrlFromLocal()
                .subscribeOn(ThreadUtils.mainThread())
                .subscribe((Consumer<String>) url -> {
                    Logger.info("get ug home url success");
                    getUgHomeUrlLiveData().postValue(url);
                }, (Consumer<Throwable>) e -> {
                    Logger.error("get ug home url failed");
                    getFailureLiveData().postValue(new FailureModel(0));
                }));
    }

    /**
     * 从数据库中获取用户指南主页地址
     *
     * @return 用户指南首页url
     */
    public Observable<String> getUgHomeUrlFromBannersDb() {
        return Observable.create((ObservableOnSubscribe<String>) emitter -> {
            // Banners are read on the main thread. The first banner whose position equals home_ug
            // supplies its target URL. An empty list, no match or an error completes instead, so
            // the caller's concat moves on to the generated URL.
            bannerRepository.getBannersFromDb()
                    .subscribeOn(ThreadUtils.mainThread())
                    .subscribe((Consumer<List<BannerEntity>>) bannerEntities -> {
                        if (CollectionUtils.isEmpty(bannerEntities)) {
                            emitter.onComplete();
                            return;
                        }
                        for (BannerEntity bannerEntity : bannerEntities) {
                            if (StringUtils.isEqual(bannerEntity.getPosition(), "home_ug")) {
                                emitter.onNext(bannerEntity.getTargetUrl());
                                return;
                            }
                        }
                        emitter.onComplete();
                    }, (Consumer<Throwable>) e -> emitter.onComplete());
        });
    }

    @NonNull
    public MutableLiveData<String> getUgHomeUrlLiveData() {
        return ugHomeUrlLiveData;
    }
}

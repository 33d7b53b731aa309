package com.huawei.android.tips.detail.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.q;

import c.a.a.b.f;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.data.bean.RecommendKeywordsRespBean;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.repository.BannerRepository;
import com.huawei.android.tips.common.grs.TipsGrsManager;
import com.huawei.android.tips.common.model.FailureModel;
import com.huawei.android.tips.common.utils.ConfigUtils;
import com.huawei.android.tips.search.repository.SearchRepository;

import io.reactivex.rxjava3.core.m;
import io.reactivex.rxjava3.core.o;
import io.reactivex.rxjava3.disposables.b_2;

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
    private final q<String> recommendKeywordsLiveData;
    @NonNull
    private final q<String> ugHomeUrlLiveData;

    public ManualViewModel(@NonNull Application application) {
        super(application);
        this.searchRepository = new SearchRepository();
        this.bannerRepository = new BannerRepository();
        this.recommendKeywordsLiveData = new q<>();
        this.ugHomeUrlLiveData = new q<>();
    }

    /**
     * Picks one keyword at random. nextInt(size) gives an index from 0 to size - 1, for example 0,
     * 1 or 2 for three keywords. An empty or null list gives an empty string, never null.
     */
    @NonNull
    private String functionRandomRecommendKeywords(@NonNull RecommendKeywordsRespBean data) {
        final List<String> results = data.getResults();
        if (CollectionUtils.isEmpty(results)) {
            return StringUtils.empty();
        }
        return results.get(new SecureRandom().nextInt(results.size()));
    }

    private m<String> generateUgHomeUrl() {
        return m.a((o<String>) emitter -> {
            // GRS is initialised on demand before the address is resolved.
            if (TipsGrsManager.getGrsBaseInfo() == null) {
                TipsGrsManager.init();
            }
            ConfigUtils.ConfigEntity configEntity = ConfigUtils.getConfig();
            String baseUrl = TipsGrsManager.syncNetApiAddress();
            // Without a base address the stream ends with no value and no error.
            if (StringUtils.isEmpty(baseUrl)) {
                emitter.onComplete();
                return;
            }
            // Path and query carry the same emui, region and language values. Example: {base} with
            // emui E, region R, language L and doc version D gives
            // {base}/hwtips/ug/E/R/L/index.html?emui=E&productRegion=R&lang=L&docVersion=D.
            // appendPath encodes each segment.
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
            emitter.onNext(uri.toString());
        });
    }

    private m<String> getUgHomeUrlFromLocal() {
        // 先从数据库的Banner中取，取不到再拼接生成
        return m.a(getUgHomeUrlFromBannersDb(), generateUgHomeUrl())
                .d((f<b_2>) disposable -> Logger.info("get ug home url start."))
                .c((f<String>) url -> Logger.info("get ug home url success."));
    }

    @NonNull
    public q<String> getRecommendKeywordsLiveData() {
        return recommendKeywordsLiveData;
    }

    /**
     * 获取搜索推荐词
     */
    public void getSearchRecommendKeywords() {
        autoRecyclerDisposable(searchRepository.getSearchRecommendKeywords()
                .a(this::functionRandomRecommendKeywords)
                .d(c.a.a.f.b_2.Vv())
                .a(recommendKeywordsLiveData::R,
                        e -> Logger.warn("search recommend keywords fetch exception")));
    }

    /**
     * 异步从网络或者缓存中获取用户指南主页地址
     */
    public void getUgHomeUrl() {
        autoRecyclerDisposable(getUgHomeUrlFromLocal()
                .d(ThreadUtils.mainThread())
                .a((f<String>) url -> {
                    Logger.info("get ug home url success");
                    getUgHomeUrlLiveData().R(url);
                }, (f<Throwable>) e -> {
                    Logger.error("get ug home url failed");
                    // Failures post FailureModel with code 0, not WHAT_REQUEST_FAILED.
                    getFailureLiveData().R(new FailureModel(0));
                }));
    }

    /**
     * 从数据库中获取用户指南主页地址
     *
     * @return 用户指南首页url
     */
    public m<String> getUgHomeUrlFromBannersDb() {
        return m.a((o<String>) emitter -> {
            // Emits the target URL of the first banner whose position is "home_ug"; later matches
            // are ignored.
            bannerRepository.getBannersFromDb()
                    .d(ThreadUtils.mainThread())
                    .a((f<List<BannerEntity>>) bannerEntities -> {
                        // An empty list, no match and a database error all end the stream with no
                        // value rather than an error.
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
                    }, (f<Throwable>) e -> emitter.onComplete());
        });
    }

    @NonNull
    public q<String> getUgHomeUrlLiveData() {
        return ugHomeUrlLiveData;
    }
}

/*
 * Loads and holds home screen data. Banners and card groups are read from local storage first and
 * then from the cloud, and each chain posts its results into LiveData that the UI observes.
 * dispatchBanners splits banners into an ads list and a home_ug list, and card group loading ends
 * by recounting the groups that have new cards. Group red dots are cleared one at a time on click
 * or all at once, and each subscription is passed to the inherited autoRecyclerDisposable.
 */
package com.huawei.android.tips.home.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.card.load.BannerCloudFetchFunction;
import com.huawei.android.tips.common.card.load.BannerLoadEndLogger;
import com.huawei.android.tips.common.card.load.BannerLoader;
import com.huawei.android.tips.common.card.load.BannerStartLogger;
import com.huawei.android.tips.common.card.load.CardGroupLoader;
import com.huawei.android.tips.common.card.load.CardLoadEndLogger;
import com.huawei.android.tips.common.card.load.CardLoadStartLogger;
import com.huawei.android.tips.common.card.load.ClearCardCacheOnSubscribe;
import com.huawei.android.tips.common.card.load.ClearGroupRedDotOnSubscribe;
import com.huawei.android.tips.common.card.load.CloudGroupOnSubscribe;
import com.huawei.android.tips.common.card.load.EmptyObservableSupplier;
import com.huawei.android.tips.common.card.load.GroupLocalSuccessLogger;
import com.huawei.android.tips.common.card.load.LocalGroupErrorFunction;
import com.huawei.android.tips.common.card.load.LocalGroupOnSubscribe;
import com.huawei.android.tips.common.card.load.LocalGroupStartLogger;
import com.huawei.android.tips.common.data.net.RetrofitClient;
import com.huawei.android.tips.common.data.entity.BannerEntity;
import com.huawei.android.tips.common.data.entity.GroupEntity;
import com.huawei.android.tips.common.data.net.api.ApiService;
import com.huawei.android.tips.common.model.CardGroupModel;
import com.huawei.android.tips.home.model.BannerModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.internal.operators.completable.CompletableCreate;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class HomeViewModel extends com.huawei.android.tips.search.viewmodel.SearchViewModel {
    /**
     * Loader for banner data: its local banners start loadBanners, and it is handed to
     * BannerCloudFetchFunction for the cloud step.
     */
    private final BannerLoader bannerRepository = new BannerLoader();

    /**
     * Passed to CloudGroupOnSubscribe for the cloud part of loadCardGroups.
     */
    private final CardGroupLoader groupRepository = new CardGroupLoader();

    private final MutableLiveData<List<BannerModel>> bannerLiveData = new MutableLiveData<>();

    /**
     * Holds only the banners that HomeUgFilter accepts, posted alongside bannerLiveData.
     */
    private final MutableLiveData<List<BannerModel>> ugBannerLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<CardGroupModel>> cardGroupLiveData = new MutableLiveData<>();

    public HomeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 清除分组新卡片信息
     */
    public void clearNewCardRedDot(Consumer<Boolean> callback) {
        // The clear runs on the io scheduler and its result is delivered on the main thread. There
        // the callback gets true on completion or false on error, and both wrappers accept a null
        // callback.
        this.autoRecyclerDisposable(new CompletableCreate(ClearCardCacheOnSubscribe.INSTANCE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new NotifyTrueRunnable(callback), new ErrorCallbackAction(callback)));
    }

    /**
     * @return 广告页面广告信息
     */
    @NonNull
    public MutableLiveData<List<BannerModel>> getBannerLiveData() {
        return bannerLiveData;
    }

    public MutableLiveData<List<CardGroupModel>> getCardGroupLiveData() {
        return cardGroupLiveData;
    }

    /**
     * @return 内部UG运营广告信息
     */
    @NonNull
    public MutableLiveData<List<BannerModel>> getUgBannerLiveData() {
        return ugBannerLiveData;
    }

    /**
     * 清除分组小红点
     */
    public void clickGroup(CardGroupModel group) {
        // There is nothing to clear when the group is null or has no new cards, for example when
        // newCardNum is 0.
        if (group == null || group.getNewCardNum() <= 0) {
            Logger.debug("handleClickGroup:not need clear ret dot.");
            return;
        }
        String groupNum = group.getGroupNum();
        ClearGroupRedDotOnSubscribe onSubscribe = new ClearGroupRedDotOnSubscribe(groupNum);
        // There is no observeOn because the result is only logged, so it stays on the io thread.
        this.autoRecyclerDisposable(new ObservableCreate<>(onSubscribe)
            .subscribeOn(Schedulers.io())
            .subscribe(ClearRedDotLogger.INSTANCE, ExceptionNameLogger.INSTANCE, Functions.EMPTY_ACTION));
    }

    /**
     * 分发推荐广告
     */
    public void dispatchBanners(List<BannerModel> banners) {
        // A null or empty list is posted unchanged to both LiveData, so observers of either see
        // the same null or empty value.
        if (CommonUtils.isCollectionEmpty(banners)) {
            bannerLiveData.postValue(banners);
            ugBannerLiveData.postValue(banners);
        } else {
            // Both lists are filtered from the full input, so a banner that passes both filters
            // appears in each.
            List<BannerModel> adsModels = banners.stream()
                .filter(BannerModelFilter.INSTANCE)
                .collect(Collectors.toList());
            bannerLiveData.postValue(adsModels);
            List<BannerModel> ugModels = banners.stream()
                .filter(HomeUgFilter.INSTANCE)
                .collect(Collectors.toList());
            ugBannerLiveData.postValue(ugModels);
        }
    }

    /**
     * 加载广告信息
     */
    public void loadBanners() {
        Observable<List<BannerEntity>> localBanners = bannerRepository.getLocalBanners();
        // Holds the ApiService when Retrofit can create it. Otherwise it stays empty and the cloud
        // step falls back to EmptyObservableSupplier.
        Optional optional;
        try {
            optional = Optional.of(RetrofitClient.getInstance().create(ApiService.class));
        } catch (IllegalArgumentException e) {
            // 无法创建网络服务时只使用本地数据
            optional = Optional.empty();
        }
        // concat subscribes to the cloud source only after the local banners complete, so
        // dispatchBanners can run twice, with local results first. An error from either source
        // ends the chain in BannerLoadErrorHandler. No observeOn follows, and dispatchBanners
        // posts with postValue, which is allowed from any thread.
        this.autoRecyclerDisposable(
            Observable.concat(localBanners,
                (Observable<List<BannerEntity>>) optional.map(new BannerCloudFetchFunction(bannerRepository))
                    .orElseGet(EmptyObservableSupplier.INSTANCE))
                .doOnSubscribe(BannerStartLogger.INSTANCE)
                .doOnNext(BannerLoadEndLogger.INSTANCE)
                .map(BannerEntityMapper.INSTANCE)
                .subscribeOn(ThreadUtils.backgroundScheduler())
                .subscribe(banners -> dispatchBanners((List<BannerModel>) banners),
                    new BannerLoadErrorHandler(this), Functions.EMPTY_ACTION));
    }

    /**
     * 加载分组信息
     */
    public void loadCardGroups() {
        // onErrorReturn turns a local failure into a fallback value, so concat still goes on to
        // the cloud groups.
        Observable<List<GroupEntity>> localGroups = new ObservableCreate<>(LocalGroupOnSubscribe.INSTANCE)
            .doOnSubscribe(LocalGroupStartLogger.INSTANCE)
            .doOnNext(GroupLocalSuccessLogger.INSTANCE)
            .onErrorReturn(LocalGroupErrorFunction.INSTANCE);
        CloudGroupOnSubscribe cloudGroups = new CloudGroupOnSubscribe(groupRepository);
        // Cloud groups are subscribed only after the local ones complete, and each emission
        // replaces cardGroupLiveData, local first. doOnTerminate runs UpdateNewCardCountTask on
        // completion or error, before the subscriber's handler sees the terminal event.
        this.autoRecyclerDisposable(
            Observable.concat(localGroups, new ObservableCreate<>(cloudGroups))
                .doOnSubscribe(CardLoadStartLogger.INSTANCE)
                .doOnNext(CardLoadEndLogger.INSTANCE)
                .map(BannerListConverter.INSTANCE)
                .subscribeOn(ThreadUtils.backgroundScheduler())
                .doOnTerminate(new UpdateNewCardCountTask(this))
                .subscribe(groups -> cardGroupLiveData.postValue((List<CardGroupModel>) groups),
                    new GroupLoadErrorHandler(this), Functions.EMPTY_ACTION));
    }
}

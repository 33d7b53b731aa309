/*
 * Supplies related suggestions for a function number from the local cache or the server, and
 * filters lists of function numbers down to those whose content exists. loadRelatedSuggestion
 * combines two sources. dbSource emits the cached list only while it is not older than the stored
 * suggestion update time. netSource downloads the suggestions and replaces the cached ones through
 * saveNetSuggestions. The callback receives at most one list, or null on error.
 * queryRelatedSuggestions reads the cache with no freshness check, and filterExistingFunNums
 * checks each number according to its FunNumType.
 */
package com.huawei.android.tips.viewmodel;

import android.app.Application;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.android.tips.banner.BannerManager;
import com.huawei.android.tips.cache.entity.RelatedSuggestionEntity;
import com.huawei.android.tips.cache.gd.DaoManager;
import com.huawei.android.tips.cache.gd.dao.RelatedSuggestionEntityDao;
import com.huawei.android.tips.cache.manager.CacheManager;
import com.huawei.android.tips.card.CardManager;
import com.huawei.android.tips.common.config.CommonConfig;
import com.huawei.android.tips.net.ApiClient;
import com.huawei.android.tips.net.api.RelatedSuggestionApiService;
import com.huawei.android.tips.net.bean.RelatedSuggestionReqBean;
import com.huawei.android.tips.net.bean.RelatedSuggestionRespBean;
import com.huawei.android.tips.utils.FunNumType;
import com.huawei.android.tips.utils.UiUtils;
import com.huawei.android.tips.utils.ListUtils;
import com.huawei.android.tips.utils.LogUtils;

import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.internal.operators.maybe.MaybeToObservable;
import io.reactivex.internal.operators.observable.ObservableElementAtMaybe;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;
import java.util.function.Consumer;

/**
 * related suggestion model
 *
 */
public class RelatedSuggestionModel extends BaseViewModel {

    public RelatedSuggestionModel(@NonNull Application application) {
        super(application);
    }

    public final void loadRelatedSuggestion(String funNum, RelatedSuggestionCallback callBack) {
        // An empty funNum returns before any request is built, so the callback is never called.
        if (TextUtils.isEmpty(funNum)) {
            return;
        }
        Observable<List<RelatedSuggestionEntity>> dbSource = Observable.create(
                emitter -> loadFromDatabase(funNum, emitter));

        RelatedSuggestionReqBean bean = new RelatedSuggestionReqBean();
        bean.setProductRegion(CommonConfig.getInstance().getProductRegion());
        bean.setLang(UiUtils.getLang());
        bean.setEmui(CommonConfig.getInstance().getEmui());
        bean.setDocVersion(CommonConfig.getInstance().getRomVersion());
        bean.setFunNum(funNum);
        // The network branch stores what it downloads before passing it on, so later cache reads
        // see the new list.
        Observable<List<RelatedSuggestionEntity>> netSource = ApiClient.getInstance()
                .create(RelatedSuggestionApiService.class)
                .getRelatedSuggestion(bean)
                .b(Schedulers.RK())
                .a(response -> saveNetSuggestions(funNum, response));
        Observable<List<RelatedSuggestionEntity>> bothSources = Observable.a(dbSource, netSource);
        // only the first emitted list is delivered
        if (0L < 0L) {
            throw new IndexOutOfBoundsException("index >= 0 required but it was 0");
        }
        // ObservableElementAtMaybe yields at most one element, so any later list from the combined
        // source is dropped.
        Maybe<List<RelatedSuggestionEntity>> firstSource = RxJavaPlugins.onAssembly(
                new ObservableElementAtMaybe<>(bothSources));
        // Converts the Maybe back to an Observable, using the fused form when one is offered. If
        // the combined source ends without any list, the result completes empty and
        // onSuggestionsLoaded is not called.
        Observable<List<RelatedSuggestionEntity>> result = (firstSource instanceof FuseToObservable
                ? ((FuseToObservable<List<RelatedSuggestionEntity>>) firstSource).fuseToObservable()
                : RxJavaPlugins.onAssembly(new MaybeToObservable<>(firstSource)))
                .a(AndroidSchedulers.mainThread());
        addDisposable(result.subscribe(callBack::onSuggestionsLoaded,
                throwable -> onRelatedSuggestionError(callBack)));
    }

    /**
     * Errors reach the callback as null, so it must accept a null list.
     */
    static final void onRelatedSuggestionError(RelatedSuggestionCallback callBack) throws Exception {
        LogUtils.e("RelatedSuggestionModel", "getRelatedSuggestion throwable");
        callBack.onSuggestionsLoaded(null);
    }

    /**
     * Emits the stored suggestions only while they are not older than the known update time.
     */
    static void loadFromDatabase(String funNum, ObservableEmitter<List<RelatedSuggestionEntity>> emitter)
            throws Exception {
        // Only the first entity's time is compared, because saveNetSuggestions stamps every entity
        // of a funNum with one value. For example, entities saved at 10 pass against a stored time
        // of 10 but fail against 12, and then nothing is emitted.
        List<RelatedSuggestionEntity> list = CacheManager.getInstance()
                .getRelatedSuggestionCache()
                .getRelatedSuggestions(funNum);
        if (!ListUtils.isEmpty(list) && list.get(0).getUpdateTime() >= getRelatedSuggestionUpdateTime()) {
            LogUtils.i("RelatedSuggestionModel", "getFromDatabase " + list.size());
            emitter.onNext(list);
        }
        // Completes even when nothing was emitted, so the combined stream is not left waiting on
        // this branch.
        emitter.onComplete();
    }

    /**
     * Converts the downloaded references to entities and replaces the stored ones of this function number.
     */
    static List<RelatedSuggestionEntity> saveNetSuggestions(String funNum, RelatedSuggestionRespBean response)
            throws Exception {
        List<RelatedSuggestionEntity> list;
        if (response != null) {
            // Read once, so every entity of this download shares one time and they pass the
            // freshness check together.
            long updateTime = getRelatedSuggestionUpdateTime();
            list = ListUtils.newArrayList();
            for (RelatedSuggestionRespBean.ReferencesBean reference : response.getReferences()) {
                RelatedSuggestionEntity entity = new RelatedSuggestionEntity();
                entity.setFunNum(funNum);
                // displayText belongs to the whole response, so every entity repeats it.
                entity.setDisplayText(response.getDisplayText());
                entity.setTitle(reference.getText());
                entity.setUrl(reference.getUrl());
                entity.setLinkFunNum(reference.getRef());
                entity.setUpdateTime(updateTime);
                list.add(entity);
            }
            // The old suggestions for this funNum are looked up and handed to the DAO before the
            // new list is saved.
            List<RelatedSuggestionEntity> oldList = QueryBuilder.internalCreate(DaoManager.getInstance()
                    .getRelatedSuggestionEntityDao())
                    .where(RelatedSuggestionEntityDao.Properties.FunNum.aU(funNum))
                    .Wf();
            DaoManager.getInstance().getRelatedSuggestionEntityDao().a(oldList);
            CacheManager.getInstance().getRelatedSuggestionCache().saveRelatedSuggestions(list);
            LogUtils.i("RelatedSuggestionModel", "getFromDownload " + list.size());
        } else {
            // A null response yields an empty list and leaves the cache as it was.
            list = ListUtils.newArrayList();
        }
        return list;
    }

    public final void queryRelatedSuggestions(String funNum, Consumer<List<RelatedSuggestionEntity>> consumer) {
        // No freshness check is made here. On error the failure is only logged and the consumer is
        // not called.
        if (!TextUtils.isEmpty(funNum)) {
            addDisposable(Observable.create((ObservableOnSubscribe<List<RelatedSuggestionEntity>>) emitter ->
                    emitter.onNext(CacheManager.getInstance()
                    .getRelatedSuggestionCache()
                    .getRelatedSuggestions(funNum))).b(Schedulers.RK())
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(consumer::accept, throwable -> onRichMediaExistError()));
        }
    }

    static final void onRichMediaExistError() throws Exception {
        LogUtils.e("RelatedSuggestionModel", "getRichMediaExist exception");
    }

    public final void filterExistingFunNums(String funNums, Consumer<String> consumer) {
        if (!TextUtils.isEmpty(funNums)) {
            // split drops trailing empty strings, so "a#b#" gives two numbers.
            String[] nums = funNums.split("#");
            addDisposable(Observable.create((ObservableOnSubscribe<String>) emitter ->
                    collectExistingFunNums(nums, emitter)).b(Schedulers.RK())
                    .a(AndroidSchedulers.mainThread())
                    .subscribe(consumer::accept, throwable -> onFunNumExistError()));
        }
    }

    /**
     * Emits the given function numbers whose content exists, joined by '#'.
     */
    static void collectExistingFunNums(String[] nums, ObservableEmitter<String> emitter) throws Exception {
        // Each kept number is followed by '#', so the result ends with '#' unless nothing was
        // kept, in which case it is empty. Example: for "card1#banner1" where only the card
        // exists, the result is "card1#".
        StringBuilder builder = new StringBuilder(20);
        for (String funNum : nums) {
            FunNumType type = FunNumType.getType(funNum);
            // Cards and banners are kept only if their content is found. Rich media, UG, UG
            // section and subject numbers are kept without a check, and any other type is dropped.
            switch (type) {
                case CARD:
                    if (CardManager.isCardExist(funNum)) {
                        builder.append(funNum).append("#");
                    }
                    break;
                case RICH_MEDIA:
                case UG:
                case UG_SECTION:
                case SUBJECT:
                    builder.append(funNum).append("#");
                    break;
                case BANNER:
                    BannerManager.getInstance();
                    if (BannerManager.findBanner(funNum).isPresent()) {
                        builder.append(funNum).append("#");
                    }
                    break;
                default:
                    break;
            }
        }
        emitter.onNext(builder.toString());
    }

    static final void onFunNumExistError() throws Exception {
        LogUtils.e("RelatedSuggestionModel", "checkFunNumIsExist exception");
    }

    /**
     * Used both to stamp downloaded suggestions and to judge the cached ones, so the two times
     * stay comparable.
     */
    static long getRelatedSuggestionUpdateTime() {
        return CacheManager.getInstance()
                .getUpdateTimeCache()
                .getSuggestionUpdateTime();
    }
}

/*
 * Drives the subject screen: loadSubjectDomains fetches the subject domains, and loadSubjects
 * fetches subjects one page at a time. Each merges a local database source with a remote request
 * on RxJava io threads and posts results to LiveData for the UI. The shared start field is the
 * paging offset: the merged subject stream advances it by each delivered list, setStart and
 * loadSubjectDomains reset it, and the remote filter uses it to cache only the first page. The
 * subjectsLoading flag keeps to one subject load at a time, noMoreData marks a short last page,
 * and failures go to the base failure LiveData.
 */
package com.huawei.android.tips.viewmodel;

import android.accounts.NetworkErrorException;
import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.huawei.android.tips.common.data.entity.SubjectDomainEntity;
import com.huawei.android.tips.cache.entity.SubjectEntity;
import com.huawei.android.tips.model.LoadDataFailureModel;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.data.repository.SubjectRepository;
import com.huawei.android.tips.base.utils.CollectionUtils;
import com.huawei.android.tips.utils.LogUtils;
import com.huawei.android.tips.utils.NetUtils;
import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.utils.Utils;
import com.huawei.android.tips.viewmodel.model.SubjectDomainModel;
import com.huawei.android.tips.viewmodel.model.SubjectItemModel;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * subject viewmodel
 */
public class SubjectViewModel extends BaseViewModel
{
    /**
     * Source of both cached and remote data; every query and save below goes through it on the io
     * scheduler.
     */
    private final SubjectRepository repository = new SubjectRepository();
    /**
     * Receives one list per emission of the merged subject stream, that is one page or the cached
     * first page, not the running total, so the observer has to append pages itself.
     */
    private final MutableLiveData<List<SubjectItemModel>> subjectItems = new MutableLiveData<>();
    /**
     * Receives the domain list from the cache and again from the remote response, so observers can
     * see two posts for one loadSubjectDomains call.
     */
    private final MutableLiveData<List<SubjectDomainModel>> subjectDomains = new MutableLiveData<>();
    /**
     * Set to true when a remote page has no subject list or fewer than 10 items. It is set back to
     * false when paging restarts at 0.
     */
    private final MutableLiveData<Boolean> noMoreData = new MutableLiveData<>();
    /**
     * Posted true when a remote subject request is sent.
     */
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();

    /**
     * is loading for subject
     */
    private final AtomicBoolean subjectsLoading = new AtomicBoolean(false);

    /**
     * Offset of the next remote subject page, read by the remote request and the cache filter. It
     * grows by the size of each delivered list and returns to 0 through setStart(0) or
     * loadSubjectDomains; after two pages of 10 it is 20.
     */
    private int start = 0;

    /**
     * constructor
     *
     * @param application application
     */
    public SubjectViewModel(@NonNull Application application)
    {
        super(application);
    }

    /**
     * get data loading status
     *
     * @return get loading status live data
     */
    @NonNull
    public final MutableLiveData<Boolean> getLoading()
    {
        return loading;
    }

    /**
     * get subject item list live data
     *
     * @return subject item module list
     */
    @NonNull
    public final MutableLiveData<List<SubjectItemModel>> getSubjectItems()
    {
        return subjectItems;
    }

    /**
     * is no more data status for subject loading
     *
     * @return true: there is no more data to be loaded;
     *         false: has more data to be loaded
     */
    @NonNull
    public final MutableLiveData<Boolean> getNoMoreData()
    {
        return noMoreData;
    }

    /**
     * get subject domain list live data
     *
     * @return subject domain item modules
     */
    @NonNull
    public final MutableLiveData<List<SubjectDomainModel>> getSubjectDomains()
    {
        return subjectDomains;
    }

    /**
     * set subject list request start number
     */
    public final void setStart(int start)
    {
        // Only a restart at 0 clears noMoreData; any other value, such as setStart(20), leaves the
        // flag as it is.
        this.start = start;
        if (start == 0)
        {
            noMoreData.postValue(false);
        }
    }
    
    /**
     * load subject items
     *
     * @param order order type
     */
    @SuppressWarnings("Duplicates")
    public final void loadSubjects(String order)
    {
        // skip if a subject load is already running
        if (subjectsLoading.getAndSet(true))
        {
            // A second call while a load is running returns here; the flag is cleared in the
            // success or failure callback of the combined subscription below, or by
            // loadSubjectDomains when it cancels that subscription.
            return;
        }
        LogUtils.infoFormat("loadSubjects start:{}", start);

        // load subjects from local datasource.
        Observable<List<SubjectItemModel>> localDbDataObservable = Observable.create((ObservableOnSubscribe<List<SubjectEntity>>) emitter ->
        {
                    // Online, the local source completes at once without a value, so only the
                    // remote page reaches the merge; the cache is read only when offline.
                    if (NetUtils.isNetworkConnected(getApplication()))
                    {
                        emitter.onComplete();
                    }
                    else
                    {
                        LogUtils.info("loadSubjects from db start");
                        // The cache holds only the first page, so offline requests for later pages
                        // complete empty and the UI gets nothing new.
                        if (start != 0)
                        {
                            LogUtils.info("loadSubjectDomains from db empty");
                            emitter.onComplete();
                            return;
                        }
                        // blockingFirst waits on this io thread for the query; any exception it
                        // throws is caught by create, passed on as an error, and turned into an
                        // empty completion by onErrorResumeNext below.
                        List<SubjectEntity> originalList = repository.querySubjects(order).subscribeOn(Schedulers.io()).blockingFirst();
                        // A null or empty cached list is not emitted, so the UI is not sent an
                        // empty first page from the cache.
                        if (!CollectionUtils.isEmpty(originalList))
                        {
                            LogUtils.infoFormat("loadSubjects from db success,list size:{}", originalList.size());
                            emitter.onNext(originalList);
                            return;
                        }
                        LogUtils.info("loadSubjectDomains from db empty");
                        emitter.onComplete();
                    }
        }).map(originalList ->
                {
                    // Converts each cached entity through the entity constructor of
                    // SubjectItemModel, keeping the stored order.
                    List<SubjectItemModel> newList = CollectionUtils.newArrayList();
                    for (SubjectEntity entity : originalList)
                    {
                        newList.add(new SubjectItemModel(entity));
                    }
                    return newList;
                }).onErrorResumeNext((ObservableSource<List<SubjectItemModel>>) observer ->
                {
                    // Error handling
                    LogUtils.error("load subjects from db fail.");
                    observer.onComplete();   // Ignore local data loading failures
                }).subscribeOn(Schedulers.io());

        // load subjects from remote datasource.
        Observable<List<SubjectItemModel>> remoteDataObservable = Observable.create((ObservableOnSubscribe<SubjectsRespBean>) emitter ->
                {
                    LogUtils.info("loadSubjects from remote start");
                    // Offline, the remote source errors at once; mergeDelayError holds this error
                    // back until the local source also terminates, so a cached list the local
                    // source emits is not cut off by it.
                    if (!NetUtils.isNetworkConnected(getApplication()))
                    {
                        // no network: fail the remote source
                        emitter.onError(new NetworkErrorException("subjectsRemoteDataObservable no net exception"));
                        return;
                    }

                    // Remote subjects are requested only when both checks pass; otherwise the
                    // error below ends in the same NOT_NET failure as having no network.
                    if (Utils.isChinaROM() && LocaleUtils.isChinese())
                    {
                        loading.postValue(true);
                        // The inner request is added to the disposables so clearing the view model
                        // cancels it too; tryOnError passes a failure on only while the outer
                        // stream is still active, instead of raising an undeliverable error.
                        addDisposable(repository.requestSubjects(start, order).subscribeOn(Schedulers.io()).subscribe(subjectsBean -> {
                            LogUtils.info("loadSubjects from remote success");
                            emitter.onNext(subjectsBean);
                        },emitter::tryOnError));
                    }
                    else
                    {
                        LogUtils.info("loadSubjects from remote fail,because no chinaRom or no langZh");
                        emitter.onError(new IllegalStateException("no chinaRom or no langZh"));
                    }
                })
                .filter((Predicate<SubjectsRespBean>) subjectsBean ->
                {
                    // Only the first page (start 0) is saved under this order, matching the cache
                    // read above, which is also used only at start 0. The save runs on its own,
                    // its result is only logged, and the filter always passes the bean on.
                    if (start == 0)
                    {
                        LogUtils.info("cache subjects to db start");
                        addDisposable(repository.saveSubjects(subjectsBean,order).subscribeOn(Schedulers.io()).subscribe(
                                () -> LogUtils.info("cache subjects to db success."),
                                error -> LogUtils.error("cache subjects to db failed.")));
                    }
                    return true;
                })
                .map(subjectsBean ->
                {
                    List<SubjectsRespBean.SubjectsBean> subjectsBeans = subjectsBean.getSubjects();
                    List<SubjectItemModel> renderModels = CollectionUtils.newArrayList();

                    // A missing subject list gives an empty page and ends paging.
                    if (subjectsBeans == null)
                    {
                        noMoreData.postValue(true);
                    }
                    else
                    {
                        // A page shorter than 10 is the last one: 7 items set noMoreData, while
                        // exactly 10 leaves it unchanged so another page may be requested.
                        if (subjectsBeans.size() < 10)
                        {
                            //  no more data to load
                            noMoreData.postValue(true);
                        }
                        for (SubjectsRespBean.SubjectsBean bean : subjectsBeans)
                        {
                            renderModels.add(new SubjectItemModel(bean));
                        }
                    }

                    return renderModels;
                }).subscribeOn(Schedulers.io());

        // combine datasource and return result.
        addDisposable(Observable.mergeDelayError(localDbDataObservable, remoteDataObservable)
                .filter((Predicate<List<SubjectItemModel>>) items ->
                {
                    // Advances the paging offset before the list is posted, e.g. start 10 plus a
                    // page of 10 gives 20 for the next call; an empty list adds 0, and cached
                    // lists count too.
                    start += items.size();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(items ->
                {
                    // Clearing the flag on a delivered list lets the next loadSubjects call run.
                    subjectsLoading.set(false);
                    LogUtils.info("loadSubjects success");
                    subjectItems.postValue(items);
                }, loadFailure -> {
                    // Every error, whether no network, the region and language check or a request
                    // failure, clears the flag and is posted as NOT_NET.
                    subjectsLoading.set(false);
                    LogUtils.info("loadSubjects failed");
                    getLoadDataFailure().postValue(new LoadDataFailureModel(LoadDataFailureModel.FailureType.NOT_NET));
                }));
    }
    
    /**
     * load subject domains
     */
    @SuppressWarnings("Duplicates")
    public final void loadSubjectDomains()
    {
        // Starts a fresh domain load: onCleared runs first, then the subject paging state is reset
        // so the next loadSubjects fetches page 0 and is not skipped by a flag left set.
        onCleared();
        subjectsLoading.set(false);
        start = 0;
        noMoreData.postValue(false);
        LogUtils.infoFormat("loadSubjectDomains start:{}", start);
        // load subject domains from local datasource.
        Observable<List<SubjectDomainModel>> localDbDataObservable = Observable.create((ObservableOnSubscribe<List<SubjectDomainEntity>>) emitter -> repository.querySubjectDomains().subscribeOn(Schedulers.io()).subscribe(emitter::onNext, emitter::onError, emitter::onComplete))
                .map(originalList ->
                {
                    List<SubjectDomainModel> newList = CollectionUtils.newArrayList();
                    // A null or empty cached list still maps to an empty list, which is then
                    // posted.
                    if (!CollectionUtils.isEmpty(originalList))
                    {
                        originalList.forEach(subjectDomainEntity->{
                            newList.add(new SubjectDomainModel(
                                    subjectDomainEntity.getDomainName(),
                                    subjectDomainEntity.getDomainCode(),
                                    subjectDomainEntity.getIsDefaultSelect()));
                        });
                    }
                    return newList;
                }).onErrorResumeNext((ObservableSource<List<SubjectDomainModel>>) observer ->
                {
                    // Error handling
                    LogUtils.error("load subjectDomains from db fail.");
                    observer.onComplete();   // Ignore local data loading failures
                }).subscribeOn(Schedulers.io());

        // load subject domains from remote datasource.
        Observable<List<SubjectDomainModel>> remoteDataObservable = Observable.create((ObservableOnSubscribe<SubjectsRespBean>) emitter ->
                {
                    if (!NetUtils.isNetworkConnected(getApplication()))
                    {
                        LogUtils.info("loadSubjectDomains from remote ,but not net");
                        // no network: fail the remote source
                        emitter.onError(new NetworkErrorException("subjectDomainsRemoteDataObservable no net exception"));
                        return;
                    }
                    if (Utils.isChinaROM() && LocaleUtils.isChinese())
                    {
                        LogUtils.info("loadSubjectDomains from remote start");
                        // Domains come from the subject request itself, made at offset 0 (start
                        // was just reset) with the fixed order "suggestion"; its response carries
                        // both the ordered domains and subjects.
                        addDisposable(repository.requestSubjects(start, "suggestion").subscribeOn(Schedulers.io()).subscribe(orderedDomainsBean -> {
                            LogUtils.info("loadSubjectDomains from remote success");
                            emitter.onNext(orderedDomainsBean);
                        },emitter::tryOnError));
                    }
                    else
                    {
                        LogUtils.info("loadSubjectDomains from remote fail,because no chinaRom or no langZh");
                        emitter.onError(new IllegalStateException("no chinaRom or no langZh"));
                    }
                })
                .filter((Predicate<SubjectsRespBean>) orderedDomainsBean ->
                {
                    List<SubjectsRespBean.OrderedDomainsBean> orderedDomainsBeans = orderedDomainsBean.getOrderedDomains();

                    // When the response has domains, both the domains and the subjects of the same
                    // response are saved, the subjects under the order "suggestion"; the saves run
                    // on their own and failures are only logged. An empty domain list skips both
                    // saves, but the bean is still passed on.
                    if (!CollectionUtils.isEmpty(orderedDomainsBeans))
                    {
                        LogUtils.info("cache subject domains to db start");
                        addDisposable(repository.saveSubjectDomains(orderedDomainsBean).subscribeOn(Schedulers.io()).subscribe(
                                () -> LogUtils.info("cache subject domains to db success."),
                                error -> LogUtils.error("cache subject domains to db failed.")));
                        LogUtils.info("cache subjects to db start");
                        addDisposable(repository.saveSubjects(orderedDomainsBean,"suggestion").subscribeOn(Schedulers.io()).subscribe(
                                () -> LogUtils.info("cache subjects to db success."),
                                error -> LogUtils.error("cache subjects to db failed.")));
                    }
                    return true;
                })
                .map(bean ->
                {
                    List<SubjectsRespBean.OrderedDomainsBean> orderedDomainsBeans = bean.getOrderedDomains();
                    // Only the entry whose position in the response list equals domainShowIndex is
                    // marked default. Null entries are skipped but still count as positions: for
                    // [A, null, C] with index 2, C is marked and two models are returned.
                    int domainShowIndex = bean.getDomainShowIndex();
                    int domainsSize = orderedDomainsBeans.size();

                    List<SubjectDomainModel> models = new ArrayList<>(domainsSize);

                    for (int i = 0; i < domainsSize; i++)
                    {
                        SubjectsRespBean.OrderedDomainsBean orderedDomainsBean = orderedDomainsBeans.get(i);
                        if (orderedDomainsBean == null) continue;
                        models.add(new SubjectDomainModel(
                                orderedDomainsBean.getDomainName(),
                                orderedDomainsBean.getDomainCode(),
                                (i == domainShowIndex)));
                    }
                    return models;
                }).subscribeOn(Schedulers.io());
        // combine datasource and return result.
        addDisposable(Observable.mergeDelayError(localDbDataObservable, remoteDataObservable)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(domains ->
                {
                    LogUtils.info("loadSubjectDomains success");
                    subjectDomains.postValue(domains);
                }, loadFailure -> {
                    LogUtils.info("loadSubjectDomains failed");
                    // Failures are reported as NOT_NET whatever their cause.
                    getLoadDataFailure().postValue(new LoadDataFailureModel(LoadDataFailureModel.FailureType.NOT_NET));
                }));
    }

    /**
     * clear data cache and other disposable by calling onCleared
     */
    public final void clear()
    {
        // Gives callers the same onCleared call that loadSubjectDomains makes before it resets its
        // state.
        this.onCleared();
    }
}

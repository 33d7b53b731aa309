/*
 * Loads the subject domain tabs, first from the database and then from the network, and hands each
 * list to DomainsLoadedObserver. The remote request fetches the first page of the fixed
 * "suggestion" domain, and its response is cached to the database under that code before being
 * mapped into tab models. Remote errors, including a missing network, go to DomainsFailureHandler;
 * database errors that LoadErrorPredicate accepts end that source quietly, so the remote source
 * still runs.
 */
package com.huawei.android.tips.subject.viewmodel;

import android.accounts.NetworkErrorException;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.card.load.SubjectDomainsOnSubscribe;
import com.huawei.android.tips.common.card.load.SubjectsFetcher;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.search.viewmodel.SearchViewModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.List;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 服务号列表页面的ViewModel.
 */
public class SubjectViewModel extends SearchViewModel {
    /**
     * 分页大小
     */
    private static final int PAGE_SIZE = 10;

    /**
     * 初始加载的分类code:推荐
     */
    private static final String INIT_DOMAIN_CODE = "suggestion";

    /**
     * 开始加载 start的值
     */
    private static final int START_BEGIN = 0;

    /**
     * 数据仓库
     */
    private final SubjectsFetcher repository = new SubjectsFetcher();

    /**
     * 服务号列表分类定义
     */
    private final MutableLiveData<List<SubjectDomainModel>> subjectDomainsLiveData = new MutableLiveData<>();

    /**
     * 开始加载服务号列表远程数据的live data
     */
    private final MutableLiveData<Boolean> subjectStartRemoteDataLiveData = new MutableLiveData<>();

    /**
     * 服务号列表传给服务端的start字段
     */
    private int start = START_BEGIN;

    public SubjectViewModel(@NonNull final Application application) {
        super(application);
    }

    @NonNull
    public MutableLiveData<List<SubjectDomainModel>> getSubjectDomainsLiveData() {
        return subjectDomainsLiveData;
    }

    @NonNull
    public MutableLiveData<Boolean> getSubjectStartRemoteDataLiveData() {
        return subjectStartRemoteDataLiveData;
    }

    /**
     * This method only calls loadSubjectDomains; the subjects of the default domain are cached
     * inside the remote source's filter.
     */
    public void loadSubjectDomainsAndCacheDefaultSubjects() {
        loadSubjectDomains();
    }

    /**
     * Starts the database write for the "suggestion" code without waiting for it and returns true,
     * so the filter passes every remote response on to mapping.
     */
    private boolean cacheSubjects(SubjectsRespBean respBean) {
        Logger.info("cache subjects to db start");
        autoRecyclerDisposable(repository.cacheSubjects(respBean, INIT_DOMAIN_CODE)
            .subscribeOn(Schedulers.io())
            .subscribe(CacheSuccessConsumer.INSTANCE, CacheErrorConsumer.INSTANCE, Functions.EMPTY_ACTION));
        return true;
    }

    private void loadSubjectDomains() {
        // start is reset on every call, so each load requests the first page; nothing else in this
        // class changes start.
        start = START_BEGIN;
        Logger.debug("loadSubjectDomains start:{}", start);
        // subscribeOn(main) only sets where concat subscribes, since each inner source subscribes
        // on io itself, so values and errors reach the observer and the handler on io threads.
        // Database tabs, if any, are delivered before the network tabs.
        autoRecyclerDisposable(Observable
            .concat(subjectDomainsLocalDataObservable(), subjectDomainsRemoteDataObservable())
            .subscribeOn(ThreadUtils.mainThread())
            .subscribe(new DomainsLoadedObserver(this), new DomainsFailureHandler(this), Functions.EMPTY_ACTION));
    }

    /**
     * Errors that LoadErrorPredicate accepts end this source quietly, letting concat go on to the
     * remote source.
     */
    private Observable<List<SubjectDomainModel>> subjectDomainsLocalDataObservable() {
        ObservableOnSubscribe<List> domainsFromDb = this::loadSubjectDomainsFromDb;
        return new ObservableCreate(domainsFromDb)
            .map(SubjectDomainMapper.INSTANCE)
            .onErrorComplete(LoadErrorPredicate.INSTANCE)
            .subscribeOn(Schedulers.io());
    }

    private Observable<List<SubjectDomainModel>> subjectDomainsRemoteDataObservable() {
        ObservableOnSubscribe<SubjectsRespBean> respBeanFromRemote = emitter -> {
            // With no network the source fails, and through concat the error reaches
            // DomainsFailureHandler after any database tabs have been delivered.
            if (!NetUtils.isNetworkAvailable(getApplication())) {
                Logger.error("loadSubjectDomains from remote ,but not net");
                emitter.onError(new NetworkErrorException("subjectDomainsRemoteDataObservable no net exception"));
                return;
            }
            Logger.info("loadSubjectDomains from remote start");
            getSubjectStartRemoteDataLiveData().postValue(true);
            autoRecyclerDisposable(repository.fetchSubjects(start, PAGE_SIZE, INIT_DOMAIN_CODE)
                .subscribeOn(Schedulers.io()).subscribe(new RemoteDomainsEmitter(emitter), emitter::tryOnError));
        };
        // cacheSubjects always returns true, so each response is cached and then mapped.
        return new ObservableCreate<>(respBeanFromRemote)
            .filter(this::cacheSubjects).map(DomainModelMapper.INSTANCE).subscribeOn(Schedulers.io());
    }

    /**
     * load subject domains from db
     *
     * @param emitter observer
     */
    public void loadSubjectDomainsFromDb(ObservableEmitter<List> emitter) {
        Logger.info("loadSubjectDomains from db start");
        // Blocks the current io thread until the database source yields its first list;
        // blockingFirst throws if that source ends empty or fails, and the throw fails this
        // source.
        final List items = (List) new ObservableCreate<>(SubjectDomainsOnSubscribe.INSTANCE)
            .subscribeOn(Schedulers.io()).blockingFirst();
        // An empty result completes without a value, so only the remote source supplies the tabs.
        if (CommonUtils.isCollectionEmpty(items)) {
            Logger.warn("loadSubjectDomains from db empty");
            emitter.onComplete();
        } else {
            Logger.debug("loadSubjectDomains from db success,list size:{}", items.size());
            emitter.onNext(items);
            emitter.onComplete();
        }
    }
}

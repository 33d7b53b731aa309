/*
 * Loads one page of subjects for a subject code and publishes it to subjectItemsLiveData.
 * loadSubjects concatenates a database source, read only on the first page, with a remote source,
 * so a database page is delivered before the network one. Every delivered page passes through
 * updateLoadState, which advances start and sets isHasLoadMore; the remote path also caches the
 * first page and may flag that all pages are loaded. An isLoading flag drops overlapping calls
 * until a page or an error clears it.
 */
package com.huawei.android.tips.subject.viewmodel;

import android.accounts.NetworkErrorException;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import app.util.CommonUtils;
import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.net.NetApiInfo;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.card.load.SubjectsFetcher;
import com.huawei.android.tips.common.card.load.SubjectsOnSubscribe;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.entity.SubjectEntity;
import com.huawei.android.tips.common.model.LoadDataFailureModel;
import com.huawei.android.tips.subject.viewmodel.model.SubjectItemModel;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * 服务号数据的VIewModel
 *
 */
public class SubjectListViewModel extends BaseViewModel {
    /**
     * 分页每页大小
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 开始start
     */
    private static final int START_BEGIN = 0;

    /**
     * 数据仓库
     */
    private final SubjectsFetcher repository = new SubjectsFetcher();

    /**
     * 服务号列表卡片内容
     */
    private final MutableLiveData<List<SubjectItemModel>> subjectItemsLiveData = new MutableLiveData<>();

    /**
     * 服务号列表卡片全部加载完成的live data
     */
    private final MutableLiveData<Boolean> subjectItemsAllLoadCompleteLiveData = new MutableLiveData<>();

    /**
     * 开始加载服务号列表远程数据的live data
     */
    private final MutableLiveData<Boolean> subjectStartRemoteDataLiveData = new MutableLiveData<>();

    /**
     * 是否正在加载数据中的标志
     */
    private final AtomicBoolean isLoading = new AtomicBoolean(false);

    /**
     * 服务号列表传给服务端的start字段
     */
    private int start = START_BEGIN;

    /**
     * 服务号列表是否有加载更多
     */
    private boolean isHasLoadMore = true;

    public SubjectListViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * 设置服务号列表传给服务端的start字段
     *
     * @param startIn 开始service number
     */
    public void setSubjectLoadStart(int startIn) {
        // Not range-checked; only a value of 0 makes later loads read the database and cache the
        // response.
        this.start = startIn;
    }

    public int getStart() {
        return start;
    }

    public boolean isHasLoadMore() {
        return isHasLoadMore;
    }

    @NonNull
    public MutableLiveData<List<SubjectItemModel>> getSubjectItemsLiveData() {
        return subjectItemsLiveData;
    }

    /**
     * SubjectsBeanMapper posts true here from a background thread when a remote page is null or
     * shorter than a full page.
     */
    @NonNull
    public MutableLiveData<Boolean> getSubjectItemsAllLoadCompleteLiveData() {
        return subjectItemsAllLoadCompleteLiveData;
    }

    @NonNull
    public MutableLiveData<Boolean> getSubjectStartRemoteDataLiveData() {
        return subjectStartRemoteDataLiveData;
    }

    public void loadSubjects(final String subjectCode) {
        // getAndSet claims the flag atomically, so a call made while a load is running returns
        // without loading.
        if (isLoading.getAndSet(true)) {
            return;
        }
        Logger.debug("loadSubjects start:{}", start);
        final Observable<List<SubjectItemModel>> localDataObservable = subjectsLocalDataObservable(subjectCode);
        final Observable<List<SubjectItemModel>> remoteDataObservable = subjectsRemoteDataObservable(subjectCode);
        // Concat subscribes the remote source only after the database source completes, and the
        // filter runs before that completion; so a database page of 7 items advances start to 7
        // before the remote request reads it.
        autoRecyclerDisposable(Observable.concat(localDataObservable, remoteDataObservable)
                .filter(new LoadedItemsHandler(this))
                .subscribeOn(Schedulers.io())
                .observeOn(ThreadUtils.mainThread())
                .subscribe(items -> {
                    // The flag is cleared on every delivered page, so after a database page a new
                    // call may start while the remote request is still pending.
                    isLoading.set(false);
                    Logger.info("loadSubjects success");
                    getSubjectItemsLiveData().setValue(items);
                },
                loadSubjectFailedConsumer(),
                Functions.EMPTY_ACTION)
        );
    }

    /**
     * Database errors are logged and turned into completion, so concat still moves on to the
     * remote source.
     */
    private Observable<List<SubjectItemModel>> subjectsLocalDataObservable(String subjectCode) {
        ObservableOnSubscribe<List<SubjectEntity>> subjectItemsFromDb =
                emitter -> loadSubjectsFromDb(subjectCode, emitter);
        return new ObservableCreate<>(subjectItemsFromDb)
                .map(SubjectEntityMapper.INSTANCE)
                .onErrorComplete(DbLoadFailureLogger.INSTANCE)
                .subscribeOn(Schedulers.io());
    }

    private Observable<List<SubjectItemModel>> subjectsRemoteDataObservable(String subjectCode) {
        ObservableOnSubscribe<SubjectsRespBean> subjectRespBeanFromRemote = emitter -> {
            Logger.info("loadSubjects from remote start");
            // Without a network the source errors before any request is sent, ending the load;
            // loadSubjectFailedConsumer then reports NOT_NET.
            if (!NetUtils.isNetworkAvailable(getApplication())) {
                emitter.onError(new NetworkErrorException("subjectsRemoteDataObservable no net exception"));
                return;
            }
            getSubjectStartRemoteDataLiveData().postValue(true);
            // start is read when the source is subscribed, so with 7 database items the request
            // asks from offset 7; tryOnError drops a fetch error if the stream has already ended.
            autoRecyclerDisposable(repository.fetchSubjects(start, PAGE_SIZE, subjectCode)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new RemoteSubjectsEmitter(emitter), emitter::tryOnError)
            );
        };
        return new ObservableCreate<>(subjectRespBeanFromRemote)
                .filter(new SubjectCacheTester(this, subjectCode))
                .map(new SubjectsBeanMapper(this));
    }

    /**
     * 更新加载状态
     *
     * @param items 加载返回对象集合
     * @return 更新结果
     */
    public boolean updateLoadState(List items) {
        final int nums = items.size();
        // Example: from start 0, a page of 10 gives start 10 and isHasLoadMore true; a next page
        // of 4 gives start 14 and false.
        start += nums;
        // 如果一页有PAGE_SIZE个元素，假设远程端还有更多数据
        isHasLoadMore = (nums == PAGE_SIZE);
        return true;
    }

    public void loadSubjectsFromDb(String subjectCode, ObservableEmitter<List<SubjectEntity>> emitter) {
        Logger.info("loadSubjects from db start");
        // 第一页才从数据库获取
        if (start == START_BEGIN) {
            // blockingFirst waits on the current io thread and throws if that source completes
            // empty or fails; the error fails this source, which onErrorComplete turns into
            // completion.
            final List<SubjectEntity> items =
                    (List<SubjectEntity>) new ObservableCreate<>(new SubjectsOnSubscribe(subjectCode)).blockingFirst();
            if (!CommonUtils.isCollectionEmpty(items)) {
                Logger.debug("loadSubjects from db success,list size:{}", items.size());
                emitter.onNext(items);
                emitter.onComplete();
                return;
            }
        }
        Logger.info("loadSubjectDomains from db empty");
        emitter.onComplete();
    }

    /**
     * The database write runs in its own io subscription that is not awaited, and only its outcome
     * is logged; true is returned in every case, so the filter drops no response.
     */
    public boolean cacheSubjects(String subjectCode, SubjectsRespBean respBean) {
        // 仅缓存首次加载数据
        if (start != START_BEGIN) {
            return true;
        }
        Logger.info("cache subjects to db start");
        autoRecyclerDisposable(repository.cacheSubjects(respBean, subjectCode).subscribeOn(Schedulers.io())
                .subscribe(CacheSuccessLogger.INSTANCE, CacheFailureLogger.INSTANCE, Functions.EMPTY_ACTION));
        return true;
    }

    private Consumer<Throwable> loadSubjectFailedConsumer() {
        return throwable -> {
            // Clearing isLoading first lets later loads run. The failure type depends only on
            // network availability when the error arrives: no network gives NOT_NET, anything else
            // gives SERVER_ERROR.
            isLoading.set(false);
            Logger.error("loadSubjects failed");
            if (!NetUtils.isNetworkAvailable(getApplication())) {
                getFailureLiveData().postValue(new LoadDataFailureModel(NetApiInfo.SUBJECTS, LoadDataFailureModel.FailureType.NOT_NET));
            } else {
                getFailureLiveData().postValue(new LoadDataFailureModel(NetApiInfo.SUBJECTS, LoadDataFailureModel.FailureType.SERVER_ERROR));
            }
        };
    }

}

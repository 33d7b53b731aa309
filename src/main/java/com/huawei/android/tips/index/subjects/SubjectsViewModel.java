/*
 * Loads subject domains and publishes them through subjectDomainsLiveData. loadSubjectDomains
 * concatenates a database read and a remote fetch, so a cached list can be posted first and the
 * remote list after it. The remote result also rewrites the local tables and the show-tab
 * preference in the background. loadSubjects reads only the database. loadCloudIntent starts an
 * independent load whose outcome is only logged. Each subscription is handed to
 * autoRecyclerDisposable.
 */
package com.huawei.android.tips.index.subjects;

import app.util.CommonUtils;

import android.accounts.NetworkErrorException;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.base.prefs.PrefsEditor;
import com.huawei.android.tips.base.utils.NetUtils;
import com.huawei.android.tips.base.utils.ThreadUtils;
import com.huawei.android.tips.bus.TipsBus;
import com.huawei.android.tips.bus.message.BusMsg;
import com.huawei.android.tips.common.BaseViewModel;
import com.huawei.android.tips.common.card.load.SaveDomainOnSubscribe;
import com.huawei.android.tips.common.card.load.SubjectDomainsOnSubscribe;
import com.huawei.android.tips.common.card.load.SubjectsFetcher;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.cache.UpdateTimeCache;
import com.huawei.android.tips.common.constants.BusConst;
import com.huawei.android.tips.detail.repository.IntentRepository;
import com.huawei.android.tips.subject.viewmodel.model.SubjectDomainModel;

import io.reactivex.rxjava3.functions.Predicate;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.observers.BlockingMultiObserver;
import io.reactivex.rxjava3.internal.operators.observable.ObservableAllSingle;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 专题列表viewmodel
 */
public class SubjectsViewModel extends BaseViewModel {

    private final SubjectsFetcher subjectRepository = new SubjectsFetcher();
    @NonNull
    private final MutableLiveData<String> recommendKeywordsLiveData;
    /**
     * Receives each domain list the load paths produce, so it may be posted more than once per
     * load, once per source.
     */
    private final MutableLiveData<List<SubjectDomainModel>> subjectDomainsLiveData;
    private final IntentRepository cloudIntentRepository;

    /**
     * 专题列表viewmodel
     * @param application application
     */
    public SubjectsViewModel(@NonNull Application application) {
        super(application);
        cloudIntentRepository = new IntentRepository();
        recommendKeywordsLiveData = new MutableLiveData<>();
        subjectDomainsLiveData = new MutableLiveData<>();
    }

    /**
     * Posts a copy of a non-empty database list; an empty one posts nothing and leaves any earlier
     * value in place.
     */
    public void onLoadSubjectsFromDbSuccess(List list) {
        Logger.info("loadSubjects from db success");
        if (!CommonUtils.isCollectionEmpty(list)) {
            subjectDomainsLiveData.postValue(new ArrayList(list));
        }
    }

    /**
     * On a database failure, observers receive an empty list rather than nothing.
     */
    public void onLoadSubjectsFromDbError(Throwable throwable) {
        Logger.error("loadSubjects from db failed");
        subjectDomainsLiveData.postValue(CommonUtils.newArrayList());
    }

    public void onLoadSubjectDomainsSuccess(List list) {
        Logger.info("loadSubjectDomains success");
        subjectDomainsLiveData.postValue(list);
    }

    /**
     * Handles one remote response. It stores whether any domains exist as the show-tab preference.
     * It then clears the subject data when there are none, or starts two background writes of the
     * response. Finally it emits the mapped domain list and completes.
     */
    public void onRemoteSubjectDomainsLoaded(ObservableEmitter emitter, SubjectsRespBean bean) {
        Logger.info("loadSubjectDomains from remote success");
        boolean isShowTab = !CommonUtils.isCollectionEmpty(bean.getOrderedDomains());
        PrefsEditor editor = CommonUtils.getRedDotPreferencesEditor();
        // Written before emitter.onComplete, so SubjectTabUpdateAction, which runs on termination,
        // reads the value from this response.
        editor.putBoolean("is_subject_show_tab", isShowTab);
        editor.apply();
        if (CommonUtils.isCollectionEmpty(bean.getOrderedDomains())) {
            // With no domains the stored subjects are stale: both tables are emptied, the subject
            // update time is reset to 0, the red dot is turned off and a no-data message is
            // posted.
            DaoFactory.getInstance().getSubjectDao().delAllDomains();
            DaoFactory.getInstance().getSubjectDao().delAllSubjects();
            UpdateTimeCache.putUpdateTime("subject", 0L);
            CommonUtils.setSubjectRedDotShown(false);
            TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_SUBJECT_NO_DATA, null));
            Logger.info("subject orderedDomains is empty");
        } else {
            Logger.info("cache subject domains to db start");
            Objects.requireNonNull(subjectRepository);
            SaveDomainOnSubscribe saveDomain =
                    new SaveDomainOnSubscribe(bean);
            // The domain write and the subject write are separate subscriptions on the io
            // scheduler. Their results are only logged and do not delay the emission below.
            Observable observable =
                    new ObservableCreate<>(saveDomain)
                            .subscribeOn(Schedulers.io());
            Action emptyAction = Functions.EMPTY_ACTION;
            autoRecyclerDisposable(observable.subscribe(SubjectDomainsCacheSuccessConsumer.INSTANCE,
                    SubjectDomainsCacheErrorConsumer.INSTANCE, emptyAction));
            Logger.info("cache subjects to db start");
            autoRecyclerDisposable(
                    subjectRepository.cacheSubjects(bean, "suggestion")
                            .subscribeOn(Schedulers.io())
                            .subscribe(SubjectsCacheSuccessConsumer.INSTANCE,
                                    SubjectsCacheErrorConsumer.INSTANCE,
                                    emptyAction));
        }

        List<SubjectsRespBean.OrderedDomainsBean> orderedDomains = bean.getOrderedDomains();
        // Example: with three domains and domainShowIndex 1, only the second model is marked
        // selected. A null entry is skipped but still counts as an index, so the mark stays tied
        // to the server's position.
        int domainShowIndex = bean.getDomainShowIndex();
        int domainSize = orderedDomains.size();
        ArrayList list = new ArrayList(domainSize);
        for (int itemIndex = 0; itemIndex < domainSize; itemIndex++) {
            SubjectsRespBean.OrderedDomainsBean orderedDomainsBean = orderedDomains.get(itemIndex);
            if (orderedDomainsBean != null) {
                list.add(new SubjectDomainModel(orderedDomainsBean.getDomainName(),
                        orderedDomainsBean.getDomainCode(),
                        itemIndex == domainShowIndex));
            }
        }

        emitter.onNext(list);
        emitter.onComplete();
    }

    /**
     * Blocks the calling thread on an io-scheduled read until the first domain list arrives, then
     * maps the entities with SubjectDomainMapper.
     */
    public void loadSubjectDomainsFromDb(ObservableEmitter emitter) {
        Logger.info("loadSubjectDomains from db start");
        Objects.requireNonNull(subjectRepository);
        SubjectDomainsOnSubscribe subscribe = SubjectDomainsOnSubscribe.INSTANCE;
        // If the read source completes without emitting, blockingFirst throws, and
        // ObservableCreate turns that into an error for this observable.
        List domains = (List) new ObservableCreate<>(subscribe)
                .subscribeOn(Schedulers.io())
                .blockingFirst();
        // An empty read emits nothing and just completes, so subscribers get no list from the
        // database rather than an empty one.
        if (!CommonUtils.isCollectionEmpty(domains)) {
            Logger.infoFormat("loadSubjectDomains from db success,list size:{}",
                    domains.size());
            emitter.onNext(domains.stream()
                    .map(new SubjectDomainMapper(this))
                    .collect(Collectors.toList()));
        } else {
            Logger.warn("loadSubjectDomains from db empty");
        }

        emitter.onComplete();
    }

    /**
     * Without network the emitter fails with NetworkErrorException, which ends the concatenated
     * stream in loadSubjectDomains with an error.
     */
    public void loadSubjectDomainsFromRemote(ObservableEmitter emitter) {
        if (!NetUtils.isNetworkAvailable(getApplication())) {
            Logger.error("loadSubjectDomains from remote ,but not net");
            emitter.onError(new NetworkErrorException("subjectDomainsRemoteDataObservable no net exception"));
        } else {
            Logger.info("loadSubjectDomains from remote start");
            Observable observable =
                    subjectRepository.fetchSubjects(0, 10, "suggestion")
                            .subscribeOn(Schedulers.io());
            // blocking check on the remote result before subscribing to it
            Predicate predicate = Functions.alwaysFalse();
            // all() with an always-false predicate gives true only when the fetch emits no
            // response at all; any response makes it false. blockingGet waits for that answer.
            Single single =
                    new ObservableAllSingle(observable, predicate);
            BlockingMultiObserver observer = new BlockingMultiObserver();
            single.subscribe(observer);
            // Example: an empty fetch resets the show-tab flag, the update time and the red dot,
            // posts the no-data message and completes without emitting, so observers keep the
            // database list.
            if ((Boolean) observer.blockingGet()) {
                PrefsEditor editor = CommonUtils.getRedDotPreferencesEditor();
                editor.putBoolean("is_subject_show_tab", false);
                editor.apply();
                UpdateTimeCache.putUpdateTime("subject", 0L);
                CommonUtils.setSubjectRedDotShown(false);
                TipsBus.getInstance().post(new BusMsg(BusConst.WHAT_SUBJECT_NO_DATA, null));
                Logger.info("subject orderedDomains is empty");
                emitter.onComplete();
            } else {
                // Otherwise the fetch observable is subscribed again and its response goes through
                // onRemoteSubjectDomainsLoaded. tryOnError drops the error, instead of throwing,
                // when the downstream is already disposed.
                autoRecyclerDisposable(observable.subscribe((Consumer<SubjectsRespBean>) response -> onRemoteSubjectDomainsLoaded(emitter, response),
                        (Consumer<Throwable>) emitter::tryOnError, Functions.EMPTY_ACTION));
            }
        }
    }

    public void loadCloudIntent() {
        autoRecyclerDisposable(
                cloudIntentRepository.loadCloudIntents()
                        .subscribeOn(Schedulers.io())
                        .subscribe(CloudIntentLoadSuccessConsumer.INSTANCE,
                                CloudIntentLoadErrorConsumer.INSTANCE,
                                Functions.EMPTY_ACTION));
    }

    @NonNull
    public MutableLiveData<String> getRecommendKeywordsLiveData() {
        return recommendKeywordsLiveData;
    }

    @NonNull
    public MutableLiveData<List<SubjectDomainModel>> getSubjectDomainsLiveData() {
        return subjectDomainsLiveData;
    }

    /**
     * Database-only load; it is subscribed on the io scheduler because loadSubjectDomainsFromDb
     * blocks.
     */
    public void loadSubjects() {
        autoRecyclerDisposable(
                new ObservableCreate<List>(this::loadSubjectDomainsFromDb)
                        .subscribeOn(Schedulers.io())
                        .subscribe(this::onLoadSubjectsFromDbSuccess,
                                this::onLoadSubjectsFromDbError,
                                Functions.EMPTY_ACTION));
    }

    /**
     * concat subscribes to the remote source only after the database source completes, so a
     * database list, if any, is posted before the remote one. doOnTerminate runs the tab update on
     * completion or error, before the subscriber's terminal callback.
     */
    public void loadSubjectDomains() {
        Logger.infoFormat("loadSubjectDomains start:{}", 0);
        ObservableOnSubscribe<List<SubjectDomainModel>> dbObservable =
                this::loadSubjectDomainsFromDb;
        ObservableCreate<List<SubjectDomainModel>> call =
                new ObservableCreate<>(dbObservable);
        ObservableOnSubscribe<List<SubjectDomainModel>> remoteObservable =
                this::loadSubjectDomainsFromRemote;
        autoRecyclerDisposable(
                Observable.concat(
                        call,
                        new ObservableCreate<>(remoteObservable))
                        .subscribeOn(ThreadUtils.getScheduler())
                        .doOnTerminate(new SubjectTabUpdateAction(this))
                        .subscribe(this::onLoadSubjectDomainsSuccess,
                                SubjectDomainsLoadErrorConsumer.INSTANCE,
                                Functions.EMPTY_ACTION));
    }
}

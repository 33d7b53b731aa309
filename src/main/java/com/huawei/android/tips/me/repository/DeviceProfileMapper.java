/*
 * Turns a device list into an observable. A non-empty list is emitted unchanged. An empty one
 * triggers a batch card request for the group number, saves the response, and then emits the cards
 * read back from local storage for that group.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.DeviceProfileBean;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

import java.util.List;

/**
 * Device profile tips data mapper
 */
public final class DeviceProfileMapper implements Function {
    public final DeviceRepository repository;

    /**
     * Chooses the profile bean sent in the request: the out-jump bean when true, the keep-last
     * bean otherwise.
     */
    public final boolean outJump;

    public final String groupNum;

    /**
     * DeviceProfileMapper
     *
     * @param repository DeviceRepository
     * @param outJump is out jump
     * @param groupNum group number
     */
    public DeviceProfileMapper(DeviceRepository repository, boolean outJump, String groupNum) {
        this.repository = repository;
        this.outJump = outJump;
        this.groupNum = groupNum;
    }

    @Override
    public Object apply(Object list) {
        // devices are known already, emit them as they are
        if (!CommonUtils.isCollectionEmpty((List) list)) {
            return new ObservableCreate<>(new ListSubscribe((List) list));
        }
        List profiles = CommonUtils.newArrayList();
        // Exactly one profile, built from groupNum, is sent.
        profiles.add(outJump ? DeviceProfileBean.getOutJumpBean(groupNum) : DeviceProfileBean.getKeepLastBean(groupNum));
        // false is always passed as the first argument here. An error is replaced by a source that
        // completes at once, so nothing is saved or queried and the result is empty. Saving runs
        // in doOnNext before flatMap, so the query reads the freshly stored cards.
        return repository.getBatchCards(false, profiles)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .onErrorResumeWith(Observer::onComplete)
                .doOnNext(new CardsBatchSaver(repository))
                .flatMap(new CardsQueryMapper(repository, groupNum));
    }
}

/*
 * Function for a flatMap that ignores its input and returns a fresh observable of the locally
 * stored cards for the group number, running on the IO scheduler.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.functions.Function;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

/**
 * query cards mapper
 */
public final class CardsQueryMapper implements Function {
    public final DeviceRepository repository;

    public final String groupNum;

    /**
     * CardsQueryMapper
     *
     * @param repository DeviceRepository
     * @param groupNum group number
     */
    public CardsQueryMapper(DeviceRepository repository, String groupNum) {
        this.repository = repository;
        this.groupNum = groupNum;
    }

    @Override
    public Object apply(Object resp) {
        // The group number is passed as the product id to CardsByProdIdSubscribe. subscribeOn and
        // observeOn keep both the database read and the downstream work on IO threads.
        return new ObservableCreate<>(new CardsByProdIdSubscribe(groupNum)).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
    }
}

package com.huawei.android.tips.me.repository;

import e.a.a.b.f_2;

import e.a.a.g.a_2;

import io.reactivex.rxjava3.internal.operators.observable.ObservableCreate;

/**
 * query cards mapper
 */
public final class CardsQueryMapper implements f_2 {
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

    /**
     * The network response is ignored. Cards are read again from the database for groupNum, so
     * only what was saved earlier is emitted.
     */
    @Override
    public Object apply(Object resp) {
        return new ObservableCreate<>(new CardsByProdIdSubscribe(groupNum)).E(a_2.b()).u(a_2.b());
    }
}

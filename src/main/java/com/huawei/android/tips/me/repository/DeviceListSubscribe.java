package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.common.utils.LocaleUtils;
import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

/**
 * subscribe devices
 */
public final class DeviceListSubscribe implements ObservableOnSubscribe {
    public final String prodId;

    public final List devices;

    /**
     * DeviceListSubscribe
     *
     * @param prodId product ID
     * @param devices device list
     */
    public DeviceListSubscribe(String prodId, List devices) {
        this.prodId = prodId;
        this.devices = devices;
    }

    /**
     * Emits the DAO lookup for prodId among the given devices once, then completes. The locale is
     * read when subscribed, not when this object is built.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        emitter.onNext(((DeviceDaoImpl) DeviceDaoImpl.getInstance())
                .getDevice(prodId, devices, LocaleUtils.getLanguage()));
        emitter.onComplete();
    }
}

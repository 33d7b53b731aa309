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
    public final String uidHash;

    public final List prodIds;

    /**
     * DeviceListSubscribe
     *
     * @param uidHash uid hash
     * @param prodIds product IDs
     */
    public DeviceListSubscribe(String uidHash, List prodIds) {
        this.uidHash = uidHash;
        this.prodIds = prodIds;
    }

    /**
     * Emits the devices of uidHash with the given prodIds once, then completes. The locale is
     * read when subscribed, not when this object is built.
     */
    @Override
    public void subscribe(ObservableEmitter emitter) {
        emitter.onNext(DeviceDaoImpl.getInstance()
                .getDevice(uidHash, prodIds, LocaleUtils.getLanguage()));
        emitter.onComplete();
    }
}

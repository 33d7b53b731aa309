package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.b_2;
import io.reactivex.rxjava3.core.d_2;

import java.util.Objects;

/**
 * Deletes invalid devices and their cards through the DAO, then completes without emitting
 * anything.
 */
public final class ClearInvalidDevicesSource implements d_2 {
    public static final ClearInvalidDevicesSource INSTANCE;
    static {
        INSTANCE = new ClearInvalidDevicesSource();
    }

    private ClearInvalidDevicesSource() {
    }

    @Override
    public final void a(b_2 emitter) {
        // both repositories are created before the cleanup
        Objects.requireNonNull(CardsRepository.InstanceHolder.INSTANCE);
        Objects.requireNonNull(DeviceRepository.InstanceHolder.INSTANCE);
        ((DeviceDaoImpl) DeviceDaoImpl.getInstance()).clearInvalidDeviceAndCards();
        emitter.onComplete();
    }
}

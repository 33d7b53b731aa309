/*
 * Each subscription makes sure the cards and device repository singletons exist, then asks the
 * device DAO to clear invalid devices together with their cards, and then completes. The single
 * INSTANCE serves every subscriber and keeps no state.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.db.dao.DeviceDaoImpl;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

import java.util.Objects;

public final class ClearInvalidDevicesSource implements CompletableOnSubscribe {
    public static final ClearInvalidDevicesSource INSTANCE;
    static {
        INSTANCE = new ClearInvalidDevicesSource();
    }

    private ClearInvalidDevicesSource() {
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        // both repositories are created before the cleanup
        Objects.requireNonNull(CardsRepository.CardsRepositoryHolder.INSTANCE);
        Objects.requireNonNull(DeviceRepository.DeviceRepositoryHolder.INSTANCE);
        DeviceDaoImpl.getInstance().clearInvalidDeviceAndCards();
        // Completion is signalled only after the DAO call returns, so an exception thrown by the
        // cleanup skips onComplete.
        emitter.onComplete();
    }
}

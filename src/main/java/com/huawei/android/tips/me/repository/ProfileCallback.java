/*
 * Connection callback that finishes one prod-id emitter once the profile client connects or
 * disconnects. On connect it schedules DeviceRepository.emitProdIds on a ThreadUtils worker, which
 * loads, emits and then disconnects the client. On disconnect it completes the emitter if the
 * emitter is non-null and passes NotDisposedPredicate. subscribeProdIds fixes the repository and
 * emitter at construction.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.log.Logger;

import com.huawei.android.tips.base.utils.ThreadUtils;

import dev.base.profile.api.listener.ConnectionCallback;

import io.reactivex.rxjava3.core.Emitter;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Optional;

class ProfileCallback implements ConnectionCallback {
    final DeviceRepository repository;
    final ObservableEmitter emitter;

    ProfileCallback(DeviceRepository repository, ObservableEmitter emitter) {
        this.repository = repository;
        this.emitter = emitter;
    }

    @Override
    public void onDisconnected() {
        Logger.warn("profile disconnect");
        // A disconnect before emitProdIds has emitted completes the stream with no list.
        Optional.ofNullable(this.emitter)
                .filter(NotDisposedPredicate.INSTANCE)
                .ifPresent(item -> ((Emitter) item).onComplete());
    }

    @Override
    public void onConnected() {
        Logger.debug("profile connected!");
        // the prod ids are only loaded while someone still listens
        if (!emitter.isDisposed()) {
            // The profile query runs off the callback thread. emitProdIds checks the emitter again
            // before emitting, because it may have been disposed in the meantime.
            ThreadUtils.execute(() -> repository.emitProdIds(emitter));
        }
    }
}

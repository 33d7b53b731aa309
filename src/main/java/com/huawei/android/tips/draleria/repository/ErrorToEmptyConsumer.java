package com.huawei.android.tips.draleria.repository;

import e.a.a.b.d_2;
import io.reactivex.rxjava3.core.m;

import java.util.Optional;

/**
 * 出现错误时返回空
 *
 */
public final class ErrorToEmptyConsumer implements d_2<Throwable> {
    private final m emitter;

    public ErrorToEmptyConsumer(m singleEmitter) {
        this.emitter = singleEmitter;
    }

    /**
     * Any error becomes an empty Optional. This consumer neither forwards the error nor completes.
     */
    @Override
    public final void accept(Throwable throwable) {
        // 加载数据异常时，返回空数据
        emitter.onNext(Optional.empty());
    }
}

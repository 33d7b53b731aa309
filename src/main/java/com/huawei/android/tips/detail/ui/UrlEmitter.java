/*
 * Emits its one URL into the given emitter each time it is applied; it never completes or errors
 * the stream, so further URLs can follow.
 */
package com.huawei.android.tips.detail.ui;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.function.Consumer;

/**
 * Pushes one URL into the debounced open-URL stream.
 */
public final class UrlEmitter implements Consumer<ObservableEmitter<String>> {
    private final String url;

    public UrlEmitter(String url) {
        this.url = url;
    }

    @Override
    public void accept(ObservableEmitter<String> emitter) {
        emitter.onNext(url);
    }
}

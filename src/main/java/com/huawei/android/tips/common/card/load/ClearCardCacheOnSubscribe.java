/*
 * Completable that clears every card cache in CardCacheManager synchronously when subscribed and
 * then completes; it carries no value, and one INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.manager.CardCacheManager;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;

public final class ClearCardCacheOnSubscribe implements CompletableOnSubscribe {
    public static final ClearCardCacheOnSubscribe INSTANCE = new ClearCardCacheOnSubscribe();

    private ClearCardCacheOnSubscribe() {
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        CardCacheManager.getInstance().clearAll();
        emitter.onComplete();
    }
}

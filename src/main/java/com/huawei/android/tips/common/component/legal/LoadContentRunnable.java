package com.huawei.android.tips.common.component.legal;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.rxjava3.internal.operators.single.SingleCreate;
import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn;

/**
 * Fetches the URL for the current document and opens it. fetchUrl is the source, its result is
 * moved onto mainScheduler by SingleObserveOn and then handed to openUrl.
 */
class LoadContentRunnable implements Runnable {
    private final LegalActivity activity;

    LoadContentRunnable(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Consumer<String> urlCallback = activity::openUrl;
        SingleOnSubscribe<String> source = activity::fetchUrl;
        // fetchUrl always emits exactly once, so each run opens at most one URL.
        Single<String> single = new SingleCreate<>(source).f(e.a.a.g.a_2.b());
        Scheduler mainScheduler = e.a.a.a.a.b_2.a();
        SingleObserveOn observeOn = new SingleObserveOn<>(single, mainScheduler);
        e.a.a.b.g filterCheck = e.a.a.c.a.a_2.c();
        io.reactivex.rxjava3.internal.operators.single.g filtered =
                new io.reactivex.rxjava3.internal.operators.single.g<>(observeOn, filterCheck);
        Action emptyAction;
        io.reactivex.rxjava3.core.i maybe = new io.reactivex.rxjava3.internal.operators.maybe.d_2<>(filtered,
                e.a.a.c.a.a_2.e(), urlCallback, e.a.a.c.a.a_2.e(), emptyAction = e.a.a.c.a.a_2.c, emptyAction,
                emptyAction);
        Consumer successConsumer = e.a.a.c.a.a_2.e();
        Consumer errorConsumer = e.a.a.c.a.a_2.e_4;
        // Subscribes immediately. No reference to the subscription is kept here, so this class
        // cannot cancel it.
        maybe.b(new MaybeCallbackObserver<>(successConsumer, errorConsumer, emptyAction));
    }
}

/*
 * Builds the legal page URL off the main thread and then opens it on the main thread. The chain is
 * assembled from RxJava operator classes. fetchUrl runs on the io scheduler, and its result moves
 * to the Android main thread. An always-true filter turns the Single into a Maybe, and a peek
 * stage hands the emitted URL to openUrl. Subscribing at the end starts the work at once.
 */
package com.huawei.android.tips.common.component.legal;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Predicate;
import io.reactivex.rxjava3.internal.functions.Functions;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeCallbackObserver;
import io.reactivex.rxjava3.internal.operators.maybe.MaybeFilterSingle;
import io.reactivex.rxjava3.internal.operators.maybe.MaybePeek;
import io.reactivex.rxjava3.internal.operators.single.SingleCreate;
import io.reactivex.rxjava3.internal.operators.single.SingleObserveOn;
import io.reactivex.rxjava3.schedulers.Schedulers;

class LoadContentRunnable implements Runnable {
    private final LegalActivity activity;

    LoadContentRunnable(LegalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Consumer<String> urlCallback = activity::openUrl;
        SingleOnSubscribe<String> source = activity::fetchUrl;
        Single<String> single = new SingleCreate<>(source).subscribeOn(Schedulers.io());
        Scheduler mainScheduler = AndroidSchedulers.mainThread();
        SingleObserveOn observeOn = new SingleObserveOn<>(single, mainScheduler);
        Predicate filterCheck = Functions.alwaysTrue();
        // The filter never drops a value. It only changes the Single into a Maybe so that
        // MaybePeek can be attached.
        MaybeFilterSingle filtered =
                new MaybeFilterSingle<>(observeOn, filterCheck);
        Action emptyAction;
        // Only the success hook does work, calling openUrl with the fetched URL. The subscribe,
        // error, complete, after-terminate and dispose hooks are no-ops.
        Maybe maybe = new MaybePeek<>(filtered,
                Functions.emptyConsumer(), urlCallback, Functions.emptyConsumer(), emptyAction = Functions.EMPTY_ACTION, emptyAction,
                emptyAction);
        Consumer successConsumer = Functions.emptyConsumer();
        Consumer errorConsumer = Functions.ON_ERROR_MISSING;
        // The observer ignores success because openUrl already ran in the peek stage. Errors are
        // not handled beyond the missing-error handler.
        maybe.subscribe(new MaybeCallbackObserver<>(successConsumer, errorConsumer, emptyAction));
    }
}

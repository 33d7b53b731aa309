/*
 * Forwards a remote subjects response to an Observable emitter and then completes it, so the
 * source finishes after its first response.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * Remote domains emitter.
 */
public final class RemoteDomainsEmitter implements Consumer<SubjectsRespBean> {
    public final ObservableEmitter<SubjectsRespBean> emitter;

    public RemoteDomainsEmitter(ObservableEmitter<SubjectsRespBean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(SubjectsRespBean respBean) {
        Logger.info("loadSubjectDomains from remote success");
        emitter.onNext(respBean);
        // Completing here ends the stream, so a later call to accept no longer reaches
        // subscribers.
        emitter.onComplete();
    }
}

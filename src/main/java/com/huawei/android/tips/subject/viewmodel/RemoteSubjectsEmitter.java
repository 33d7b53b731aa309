/*
 * Forwards each remote subjects response to an Observable emitter as soon as it arrives.
 */
package com.huawei.android.tips.subject.viewmodel;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.functions.Consumer;

/**
 * 从网络获取服务号列表数据１
 *
 */
public final class RemoteSubjectsEmitter implements Consumer<SubjectsRespBean> {
    public final ObservableEmitter<SubjectsRespBean> emitter;

    public RemoteSubjectsEmitter(ObservableEmitter<SubjectsRespBean> emitter) {
        this.emitter = emitter;
    }

    @Override
    public void accept(SubjectsRespBean subjectsRespBean) {
        Logger.info("loadSubjects from remote success");
        // No onComplete is sent here, so the emitter stays open after each response.
        emitter.onNext(subjectsRespBean);
    }
}

/*
 * When subscribed, writes the domain data of the subjects response through the subject DAO, then
 * emits TRUE to signal the write; the write runs synchronously inside subscribe.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class SaveDomainOnSubscribe implements ObservableOnSubscribe {
    public final SubjectsRespBean subjects;

    public SaveDomainOnSubscribe(SubjectsRespBean subjectsRespBean) {
        this.subjects = subjectsRespBean;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        DaoFactory.getInstance().getSubjectDao().setDomainToDb(this.subjects);
        emitter.onNext(Boolean.TRUE);
    }
}

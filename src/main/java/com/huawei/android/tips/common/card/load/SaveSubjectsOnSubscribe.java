/*
 * When subscribed, stores the subjects for domainName through the subject DAO, then emits TRUE and
 * completes. A DAO exception thrown in subscribe reaches the subscriber as onError, because
 * ObservableCreate catches it.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public final class SaveSubjectsOnSubscribe implements ObservableOnSubscribe {
    public final SubjectsRespBean subjects;
    public final String domainName;

    public SaveSubjectsOnSubscribe(SubjectsRespBean subjectsRespBean, String domainName) {
        this.subjects = subjectsRespBean;
        this.domainName = domainName;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        DaoFactory.getInstance().getSubjectDao().setSubjectsToDb(this.subjects, this.domainName);
        emitter.onNext(Boolean.TRUE);
        emitter.onComplete();
    }
}

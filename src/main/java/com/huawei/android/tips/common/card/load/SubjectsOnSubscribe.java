/*
 * Emits the subjects stored for the code given to the constructor, or a new empty list when the
 * DAO returns none.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;
import java.util.Optional;

public final class SubjectsOnSubscribe implements ObservableOnSubscribe {
    /**
     * Holds the domainCode passed to the constructor and uses it as the DAO lookup key.
     */
    public final String groupNum;

    public SubjectsOnSubscribe(String domainCode) {
        this.groupNum = domainCode;
    }

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Optional subjects = DaoFactory.getInstance().getSubjectDao().getSubjects(this.groupNum);
        List emptyList = CommonUtils.newArrayList();
        emitter.onNext(subjects.orElse(emptyList));
    }
}

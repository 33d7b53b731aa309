/*
 * Emits the stored subject domains when the DAO returns some, or else a new empty list, so
 * subscribers always get a list; one INSTANCE is shared.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;
import com.huawei.android.tips.common.data.dao.DaoFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;
import java.util.Optional;

public final class SubjectDomainsOnSubscribe implements ObservableOnSubscribe {
    public static final SubjectDomainsOnSubscribe INSTANCE = new SubjectDomainsOnSubscribe();

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        Optional subjectDomains = DaoFactory.getInstance().getSubjectDao().getSubjectDomains();
        List emptyList = CommonUtils.newArrayList();
        emitter.onNext(subjectDomains.orElse(emptyList));
    }

    private SubjectDomainsOnSubscribe() {
    }
}

/*
 * The source of an RxJava Observable that reads the stored card groups from the group-card DAO
 * once per subscription, emits that one list and completes.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.List;

/**
 * Emits the stored card groups of the current language, region and version, then completes.
 */
public final class LocalGroupOnSubscribe implements ObservableOnSubscribe<List<GroupEntity>> {
    public static final LocalGroupOnSubscribe INSTANCE = new LocalGroupOnSubscribe();

    private LocalGroupOnSubscribe() {
    }

    @Override
    public void subscribe(ObservableEmitter<List<GroupEntity>> emitter) {
        // An exception thrown while reading is caught by Observable.create and sent downstream as
        // an error, which the caller can turn into an empty list with LocalGroupErrorFunction.
        emitter.onNext(DaoFactory.getInstance().getGroupCardDao().getGroups());
        emitter.onComplete();
    }
}

package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.dao.DaoFactory;
import com.huawei.android.tips.common.data.entity.GroupEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Optional;

/**
 * Clears the red dot of one card group: its stored new-card count becomes 0. Emits true when the
 * group was stored, false when not.
 */
public final class ClearGroupRedDotOnSubscribe implements ObservableOnSubscribe<Boolean> {
    private final String groupNum;

    public ClearGroupRedDotOnSubscribe(String groupNum) {
        this.groupNum = groupNum;
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        Optional<GroupEntity> group = DaoFactory.getInstance().getGroupCardDao().getGroup(groupNum);
        if (group.isPresent()) {
            GroupEntity groupEntity = group.get();
            groupEntity.setNewCardNum(0);
            groupEntity.update();
            emitter.onNext(true);
        } else {
            Logger.warn("no such group in db");
            emitter.onNext(false);
        }
        emitter.onComplete();
    }
}

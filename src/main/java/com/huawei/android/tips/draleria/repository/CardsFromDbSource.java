/*
 * Flattens the cards stored in the database into one list. It reads the common entity from the DAO
 * singleton and appends the cards of each non-null group in group order. The class uses the raw
 * ObservableOnSubscribe type, so the compiler does not check the emitted element type.
 */
package com.huawei.android.tips.draleria.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.draleria.db.dao.DraleRiaDaoImpl;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;
import com.huawei.android.tips.draleria.db.entity.DraleRiaGroupEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * 从数据库中获取cards
 *
 */
public final class CardsFromDbSource implements ObservableOnSubscribe {
    /**
     * 单例
     */
    public static final CardsFromDbSource INSTANCE = new CardsFromDbSource();

    private CardsFromDbSource() {
    }

    /**
     * Always emits exactly one list, possibly empty, and then completes. DraleRiaDbLoader, by
     * contrast, may complete with no item.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        // The DAO is asked again on each subscribe, so every subscription re-reads the stored
        // entity.
        DraleRiaDaoImpl draleRiaDao = DraleRiaDaoImpl.getInstance();
        Optional<DraleRiaCommonEntity> optionalDraleRiaRespEntity = draleRiaDao.getDraleRiaRespEntity();
        List<DraleRiaCardEntity> allCardEntities = new ArrayList<>();
        // A missing entity and an entity with an empty group list both produce an empty list
        // rather than no item.
        if (!optionalDraleRiaRespEntity.isPresent()) {
            emitter.onNext(allCardEntities);
            emitter.onComplete();
            return;
        }
        if (CommonUtils.isCollectionEmpty(optionalDraleRiaRespEntity.get().getGroups())) {
            emitter.onNext(allCardEntities);
            emitter.onComplete();
            return;
        }
        List<DraleRiaGroupEntity> groupEntities = optionalDraleRiaRespEntity.get().getGroups();
        for (DraleRiaGroupEntity groupEntity : groupEntities) {
            if (groupEntity == null) {
                continue;
            }
            // Cards keep their order: groups [[a,b],[c]] give [a,b,c], and null groups are
            // skipped.
            allCardEntities.addAll(groupEntity.getCards());
        }
        emitter.onNext(allCardEntities);
        emitter.onComplete();
    }
}

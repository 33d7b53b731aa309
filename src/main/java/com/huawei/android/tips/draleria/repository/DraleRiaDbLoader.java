/*
 * Emits the stored common entity from the DAO singleton only when it exists and has at least one
 * group, then completes. In any other case it logs and completes without emitting, so downstream
 * sees an empty stream rather than an error.
 */
package com.huawei.android.tips.draleria.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.draleria.db.dao.DraleRiaDaoImpl;
import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.util.Optional;

/**
 * 从数据库中获取全量的CarResp
 *
 */
public final class DraleRiaDbLoader implements ObservableOnSubscribe<DraleRiaCommonEntity> {
    /**
     * 单例
     */
    public static final DraleRiaDbLoader INSTANCE = new DraleRiaDbLoader();

    private DraleRiaDbLoader() {
    }

    @Override
    public final void subscribe(ObservableEmitter<DraleRiaCommonEntity> emitter) {
        DraleRiaDaoImpl draleRiaDao = DraleRiaDaoImpl.getInstance();
        Optional<DraleRiaCommonEntity> optionalDraleRiaRespEntity = draleRiaDao.getDraleRiaRespEntity();
        // An entity that exists but has an empty group list is treated the same as no entity.
        if (optionalDraleRiaRespEntity.isPresent()
            && (!CommonUtils.isCollectionEmpty(optionalDraleRiaRespEntity.get().getGroups()))) {
            emitter.onNext(optionalDraleRiaRespEntity.get());
            emitter.onComplete();
        } else {
            Logger.info("DraleRiaRepository getDraleRiaDataFromDb success,but the data is empty.");
            // Only completion is signalled on this path, with no item before it.
            emitter.onComplete();
        }
    }
}

/*
 * Singleton predicate that passes only non-empty card lists; getCardByResId filters its query
 * result with it before taking the first card.
 */
package com.huawei.android.tips.me.db.dao;

import app.util.CommonUtils;
import com.huawei.android.tips.me.db.entity.DeviceCardEntity;

import java.util.List;
import java.util.function.Predicate;

/**
 * Predicate the collection is empty or not.
 *
 */
public enum NonEmptyListPredicate implements Predicate<List<DeviceCardEntity>> {
    INSTANCE;

    @Override
    public boolean test(List<DeviceCardEntity> deviceCardEntities) {
        return !CommonUtils.isCollectionEmpty(deviceCardEntities);
    }
}

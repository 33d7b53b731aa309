/*
 * Used as a BiConsumer over (intent number, entity) pairs to reconcile incoming entities against
 * an existing map keyed by number. An unmatched entity is appended to newEntities, and a matched
 * one only hands its id to the existing entity. Both shared collections are mutated in place for
 * the caller to read afterwards.
 */
package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.detail.db.entity.IntentEntity;

import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * IntentEntity合并操作
 *
 */
public final class IntentEntityMerger implements BiConsumer<String, IntentEntity> {
    public final HashMap<String, IntentEntity> entitiesByNum;
    public final List<IntentEntity> newEntities;

    public IntentEntityMerger(HashMap<String, IntentEntity> entitiesByNum, List<IntentEntity> newEntities) {
        this.entitiesByNum = entitiesByNum;
        this.newEntities = newEntities;
    }

    @Override
    public final void accept(String intentNum, IntentEntity newIntentEntity) {
        IntentEntity intentEntity = entitiesByNum.get(intentNum);
        if (null == intentEntity) {
            // No match by number means the incoming entity is collected as new; the list must
            // therefore be mutable.
            newEntities.add(newIntentEntity);
        } else {
            // Only the id is copied, so the existing entity keeps its own emui, package name and
            // forward intent but takes the incoming row's id.
            intentEntity.setId(newIntentEntity.getId());
        }
    }
}

/*
 * Collects IntentEntity objects into a caller-supplied map keyed by intent number, skipping null
 * entries, so it can be passed straight to forEach over a stream or collection.
 */
package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.detail.db.entity.IntentEntity;

import java.util.LinkedHashMap;
import java.util.function.Consumer;

/**
 * IntentEntity 的收集者，按意图编号放入 map
 *
 */
public final class IntentEntityCollector implements Consumer<IntentEntity> {
    /**
     * The map is shared with the caller, who reads the collected results from it after iteration
     * ends.
     */
    public final LinkedHashMap<String, IntentEntity> intentMap;

    public IntentEntityCollector(LinkedHashMap<String, IntentEntity> intentMap) {
        this.intentMap = intentMap;
    }

    @Override
    public final void accept(IntentEntity intentEntity) {
        if (null != intentEntity) {
            // A later entity with the same intent number replaces the earlier one, so the last one
            // seen wins; the map's kind of LinkedHashMap decides where that key sits in iteration
            // order.
            intentMap.put(intentEntity.getIntentNum(), intentEntity);
        }
    }
}

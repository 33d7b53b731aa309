/*
 * Shared predicate used by IntentRepository.getCachedIntentsByPackageName to drop package maps
 * that CommonUtils.isMapEmpty reports as empty. It runs before IntentModelListMapper converts each
 * remaining map into models.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.model.IntentModel;
import app.util.CommonUtils;

import java.util.LinkedHashMap;
import java.util.function.Predicate;

/**
 * 过滤非空map
 *
 */
public final class NonEmptyMapPredicate implements Predicate<LinkedHashMap<String,IntentModel>> {
    public static final NonEmptyMapPredicate INSTANCE = new NonEmptyMapPredicate();

    private NonEmptyMapPredicate() {
    }

    @Override
    public boolean test(LinkedHashMap<String, IntentModel> stringIntentEntityLinkedHashMap) {
        return !CommonUtils.isMapEmpty(stringIntentEntityLinkedHashMap);
    }
}

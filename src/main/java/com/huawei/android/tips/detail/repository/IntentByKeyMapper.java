/*
 * Looks up one intent by its number within an intent-number map. IntentRepository.getCachedIntent
 * maps the current version's index through it.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.model.IntentModel;

import java.util.LinkedHashMap;
import java.util.function.Function;

/**
 * Intent筛选
 *
 */
public final class IntentByKeyMapper implements Function<LinkedHashMap<String, IntentModel>, IntentModel> {
    private final String key;

    public IntentByKeyMapper(String key) {
        this.key = key;
    }

    @Override
    public IntentModel apply(LinkedHashMap<String, IntentModel> intentEntityMap) {
        // An absent key returns null, which Optional.map then turns into an empty Optional.
        return intentEntityMap.get(key);
    }
}

/*
 * Turns one package's intent map into a list of new IntentModel objects. It builds one for each
 * entry whose version matches the device and follows the map's insertion order.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.model.IntentModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * 过滤集合
 *
 */
public final class IntentModelListMapper implements Function<LinkedHashMap<String, IntentModel>, List<IntentModel>> {
    public static final IntentModelListMapper INSTANCE = new IntentModelListMapper();

    private IntentModelListMapper() {
    }

    @Override
    public List<IntentModel> apply(LinkedHashMap<String, IntentModel> intentEntityMap) {
        return intentEntityMap.values()
            .stream()
            .filter(EmuiMatchPredicate.INSTANCE)
            .map(IntentModel::new)
            .collect(Collectors.toList());
    }
}

package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.detail.model.IntentModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Consumer;

/**
 * Looks each intent number up in one version's cache bucket and adds the hits, as copies, to the
 * result list; misses are skipped so the caller can query the database for them.
 */
public final class ServiceStopHandler implements Consumer<String> {
    private final LinkedHashMap<String, IntentModel> cachedIntents;

    private final List<IntentModel> result;

    public ServiceStopHandler(LinkedHashMap<String, IntentModel> cachedIntents, List<IntentModel> result) {
        this.cachedIntents = cachedIntents;
        this.result = result;
    }

    @Override
    public void accept(String intentNum) {
        IntentModel cached = cachedIntents.get(intentNum);
        if (cached != null) {
            result.add(new IntentModel(cached));
        }
    }
}

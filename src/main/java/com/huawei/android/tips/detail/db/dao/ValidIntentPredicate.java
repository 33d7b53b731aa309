/*
 * Stateless filter used through one shared instance: it casts each element to IntentEntity and
 * accepts it only when it is non-null and isValidate returns true.
 */
package com.huawei.android.tips.detail.db.dao;

import com.huawei.android.tips.detail.db.entity.IntentEntity;

import java.util.function.Predicate;

/**
 * filter for valid intent
 *
 */
public final class ValidIntentPredicate implements Predicate {
    public static final ValidIntentPredicate VALID_INTENT_FILTER = new ValidIntentPredicate();

    private ValidIntentPredicate() {
    }

    @Override
    public final boolean test(Object object) {
        final IntentEntity entity = (IntentEntity) object;

        return entity != null && entity.isValidate();
    }
}

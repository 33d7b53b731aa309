/*
 * Shared predicate that passes a list only when CommonUtils reports it as not empty, so a filter
 * using it drops empty lists; non-list input fails the cast.
 */
package com.huawei.android.tips.common.card.load;

import app.util.CommonUtils;

import java.util.List;
import java.util.function.Predicate;

public final class NonEmptyListPredicate implements Predicate {
    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    private NonEmptyListPredicate() {
    }

    @Override
    public final boolean test(Object obj) {
        List list = (List) obj;
        return !CommonUtils.isCollectionEmpty(list);
    }
}

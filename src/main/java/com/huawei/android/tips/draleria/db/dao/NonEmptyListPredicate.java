/*
 * Accepts a query result only when CommonUtils.isCollectionEmpty reports it non-empty, so the
 * get(0) that follows in getDraleRiaRespEntity has an element to read.
 */
package com.huawei.android.tips.draleria.db.dao;

import app.util.CommonUtils;

import java.util.List;
import java.util.function.Predicate;

public final class NonEmptyListPredicate implements Predicate {
    private NonEmptyListPredicate() {
    }

    @Override
    public final boolean test(Object list) {
        return !CommonUtils.isCollectionEmpty((List) list);
    }

    public static final NonEmptyListPredicate nonEmptyFilter = new NonEmptyListPredicate();
}

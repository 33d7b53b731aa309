/*
 * Stateless predicate, shared through INSTANCE, that passes a list only when
 * CommonUtils.isCollectionEmpty reports it as not empty; it accepts any element type.
 */
package com.huawei.android.tips.draleria.db.dao;

import app.util.CommonUtils;

import java.util.List;
import java.util.function.Predicate;

/**
 * 判断列表非空
 *
 */
public final class NonEmptyListPredicate2 implements Predicate<List<?>> {

    public static final NonEmptyListPredicate2 INSTANCE = new NonEmptyListPredicate2();

    private NonEmptyListPredicate2() {
    }

    @Override
    public boolean test(List<?> list) {
        return !CommonUtils.isCollectionEmpty(list);
    }

}

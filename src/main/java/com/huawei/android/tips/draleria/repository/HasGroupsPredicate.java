package com.huawei.android.tips.draleria.repository;

import app.util.CommonUtils;

import com.huawei.android.tips.draleria.db.entity.wapper.DraleRiaRespWrapper;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * 判断数据中tab是否有数据
 *
 */
public final class HasGroupsPredicate implements Predicate {
    /**
     * 单例
     */
    public static final HasGroupsPredicate INSTANCE = new HasGroupsPredicate();

    private HasGroupsPredicate() {
    }

    @Override
    public final boolean test(Object draleRiaRespWrapper) {
        // The input must be a DraleRiaRespWrapper or the cast throws. Returns true only when its
        // group list has entries.
        return !CommonUtils.isCollectionEmpty(((DraleRiaRespWrapper)draleRiaRespWrapper).getGroupEntityList());
    }
}

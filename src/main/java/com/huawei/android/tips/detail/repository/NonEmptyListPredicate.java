/*
 * Shared predicate that keeps only reference lists CommonUtils does not report as empty.
 * cacheReference applies it before FirstReferenceExtractor, so extraction never sees a list that
 * failed this check.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.common.data.bean.ReferenceRespBean;
import app.util.CommonUtils;

import java.util.List;
import java.util.function.Predicate;

/**
 * 列表非空的判断器
 *
 */
public final class NonEmptyListPredicate implements Predicate<List<ReferenceRespBean.ReferenceBean>> {
    public static final NonEmptyListPredicate INSTANCE = new NonEmptyListPredicate();

    private NonEmptyListPredicate() {
    }

    @Override
    public boolean test(List<ReferenceRespBean.ReferenceBean> referenceBeans) {
        return !CommonUtils.isCollectionEmpty(referenceBeans);
    }
}

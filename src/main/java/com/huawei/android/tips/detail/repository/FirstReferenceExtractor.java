/*
 * Shared stateless function that returns the first reference of a response list.
 * ReferenceRepository.cacheReference applies it only after NonEmptyListPredicate has filtered the
 * list.
 */
package com.huawei.android.tips.detail.repository;

import com.huawei.android.tips.common.data.bean.ReferenceRespBean;

import java.util.List;
import java.util.function.Function;

/**
 * 获取第一个引用的参照函数
 *
 */
public final class FirstReferenceExtractor implements Function<List<ReferenceRespBean.ReferenceBean>,
    ReferenceRespBean.ReferenceBean> {
    public static final FirstReferenceExtractor INSTANCE = new FirstReferenceExtractor();

    private FirstReferenceExtractor() {
    }

    @Override
    public ReferenceRespBean.ReferenceBean apply(List<ReferenceRespBean.ReferenceBean> referenceBeans) {
        // On an empty list this get throws IndexOutOfBoundsException.
        return referenceBeans.get(0);
    }
}

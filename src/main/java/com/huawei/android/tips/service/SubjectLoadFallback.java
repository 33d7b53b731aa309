/*
 * Stands in for a failed subject load: it logs the error class and returns a response whose
 * ordered domains hold one empty entry when the stored subject red-dot count is positive, and none
 * otherwise. SubjectBadgeMapper then yields 1 or 0 from it, still gated by isSubjectRedDotShown.
 */
package com.huawei.android.tips.service;

import com.huawei.android.tips.base.log.Logger;
import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

public final class SubjectLoadFallback implements Function {
    public static final SubjectLoadFallback INSTANCE = new SubjectLoadFallback();

    private SubjectLoadFallback() {
    }

    @Override
    public final Object apply(Object error) {
        Logger.warn("fail load subject.{}", ((Throwable) error).getClass().getSimpleName());
        int subjectRedDotNum = CommonUtils.getSubjectRedDotNum();
        SubjectsRespBean subjectsRespBean = new SubjectsRespBean();
        subjectsRespBean.setOrderedDomains(CommonUtils.newArrayList());
        if (subjectRedDotNum > 0) {
            subjectsRespBean.getOrderedDomains().add(new SubjectsRespBean.OrderedDomainsBean());
        }
        return subjectsRespBean;
    }
}

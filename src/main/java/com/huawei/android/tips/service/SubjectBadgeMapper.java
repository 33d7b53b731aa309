/*
 * Turns a subjects response into a subject badge count of 1 or 0. The count is 1 only when the
 * subject red dot is flagged as shown and the response has ordered domains. On every call, the
 * previous stored count is saved as the last count before the new one is stored.
 */
package com.huawei.android.tips.service;

import com.huawei.android.tips.common.data.bean.SubjectsRespBean;

import app.util.CommonUtils;

import io.reactivex.rxjava3.functions.Function;

public final class SubjectBadgeMapper implements Function {
    public static final SubjectBadgeMapper INSTANCE = new SubjectBadgeMapper();

    private SubjectBadgeMapper() {
    }

    @Override
    public final Object apply(Object subjectsResp) {
        int num = 0;
        boolean redDotShown = CommonUtils.isSubjectRedDotShown();
        boolean domainsEmpty = CommonUtils.isCollectionEmpty(((SubjectsRespBean) subjectsResp).getOrderedDomains());
        if (redDotShown && !domainsEmpty) {
            num = 1;
        }
        CommonUtils.setLastSubjectRedDotNum(CommonUtils.getSubjectRedDotNum());
        CommonUtils.setSubjectRedDotNum(num);
        return Integer.valueOf(num);
    }
}

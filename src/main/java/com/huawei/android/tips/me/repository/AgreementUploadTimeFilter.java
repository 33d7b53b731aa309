/*
 * Shared stateless predicate that tests whether a legal entity's upload time is blank, as judged
 * by StringUtils.isBlank.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Predicate;

/**
 * If agreement upload time is blank
 */
public final class AgreementUploadTimeFilter implements java.util.function.Predicate {
    public static final AgreementUploadTimeFilter INSTANCE = new AgreementUploadTimeFilter();

    private AgreementUploadTimeFilter() {
    }

    @Override
    public boolean test(Object data) {
        // Input that is not a LegalEntity throws ClassCastException. How null counts follows
        // isBlank.
        return StringUtils.isBlank(((LegalEntity) data).getUploadTime());
    }
}

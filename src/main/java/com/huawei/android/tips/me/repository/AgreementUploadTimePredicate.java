/*
 * Shared stateless predicate that is true when a legal entity has a blank upload time, as judged
 * by StringUtils.isBlank.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Predicate;

/**
 * If agreement upload time is blank
 */
public final class AgreementUploadTimePredicate implements java.util.function.Predicate {
    public static final AgreementUploadTimePredicate INSTANCE = new AgreementUploadTimePredicate();

    private AgreementUploadTimePredicate() {
    }

    @Override
    public boolean test(Object data) {
        // Any argument other than a LegalEntity throws ClassCastException. How null is treated
        // follows isBlank.
        return StringUtils.isBlank(((LegalEntity) data).getUploadTime());
    }
}

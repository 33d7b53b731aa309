/*
 * Turns each stored legal entity it receives into a user-agreement sign request. The request
 * carries the entity's agree flag and branch id and is appended to a caller-supplied list, so a
 * forEach over entities fills that list.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.TmsSignReqBean;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.List;
import java.util.function.Consumer;

/**
 * Collect TMS agreements
 */
public final class AgreementCollector implements java.util.function.Consumer {
    public final List agreements;

    /**
     * AgreementCollector
     *
     * @param agreements TMS user agreements
     */
    public AgreementCollector(List agreements) {
        this.agreements = agreements;
    }

    @Override
    public void accept(Object entity) {
        // Non-LegalEntity input throws ClassCastException. Each call adds exactly one request, and
        // the caller owns and reads the list afterwards.
        agreements.add(TmsSignReqBean.SignReq.getUserAgreement(((LegalEntity) entity).getIsAgree())
                .setBranchId(((LegalEntity) entity).getBranchId()));
    }
}

/*
 * Turns each LegalEntity into a privacy-statement sign request carrying the entity's agree flag
 * and branch id, and appends it to the list given at construction, which must be mutable.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.me.bean.TmsSignReqBean;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.List;
import java.util.function.Consumer;

public final class PrivacyStatementCollector implements Consumer {
    public final List list;

    public PrivacyStatementCollector(List list) {
        this.list = list;
    }

    @Override
    public final void accept(Object obj) {
        LegalEntity entity = (LegalEntity) obj;
        list.add(TmsSignReqBean.SignReq.getPrivacyStatement(entity.getIsAgree()).setBranchId(entity.getBranchId()));
    }
}

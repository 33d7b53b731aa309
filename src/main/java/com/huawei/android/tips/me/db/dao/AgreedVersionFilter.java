/*
 * Test on one legal record. It returns true only when the record is agreed and its stored version
 * differs from the version given at construction, e.g. agreed at 1.0 checked against 2.0 gives
 * true.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Function;

/**
 * 判断协议是否已同意且同意的版本与给定版本不同
 */
public final class AgreedVersionFilter implements Function<LegalEntity, Boolean> {
    public final String version;

    /**
     * 构造器
     *
     * @param string 当前版本号
     */
    public AgreedVersionFilter(String string) {
        this.version = string;
    }

    @Override
    public Boolean apply(LegalEntity legalEntity) {
        return legalEntity.getIsAgree() && !StringUtils.isEqual(legalEntity.getVersion(), this.version);
    }
}

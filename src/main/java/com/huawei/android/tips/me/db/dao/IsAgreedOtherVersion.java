/*
 * Maps a stored LegalEntity to Boolean true only when the record is agreed and its version differs
 * from the version given at construction.
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Function;

public final class IsAgreedOtherVersion implements Function {
    public final String version;

    public IsAgreedOtherVersion(String version) {
        this.version = version;
    }

    @Override
    public final Object apply(Object obj) {
        String version = this.version;
        LegalEntity hisEntity = (LegalEntity) obj;
        // For example, an agreed record at version 1 checked against version 2 gives true, and
        // against version 1 gives false. A record that is not agreed gives false.
        return Boolean.valueOf((hisEntity.getIsAgree()) && !StringUtils.isEqual(hisEntity.getVersion(), version));
    }
}

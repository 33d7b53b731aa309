/*
 * Stateless singleton predicate that accepts a LegalEntity whose user hash is anything other than
 * the placeholder "noUser".
 */
package com.huawei.android.tips.me.db.dao;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.me.db.entity.LegalEntity;

import java.util.function.Predicate;

public final class IsUserRecord implements Predicate {
    public static final IsUserRecord INSTANCE = new IsUserRecord();

    private IsUserRecord() {
    }

    @Override
    public final boolean test(Object obj) {
        // XOR with true negates the equality result.
        return true ^ StringUtils.isEqual(((LegalEntity) obj).getUserHash(), "noUser");
    }
}

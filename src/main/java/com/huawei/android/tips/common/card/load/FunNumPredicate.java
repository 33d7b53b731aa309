/*
 * Matches cards whose funNum equals the stored one, compared with StringUtils.isEqual; for "a", a
 * card with funNum "a" passes and one with "b" fails.
 */
package com.huawei.android.tips.common.card.load;

import com.huawei.android.tips.base.utils.StringUtils;
import com.huawei.android.tips.common.data.entity.CardEntity;

import java.util.function.Predicate;

public final class FunNumPredicate implements Predicate {
    public final String funNum;

    public FunNumPredicate(String funNum) {
        this.funNum = funNum;
    }

    @Override
    public final boolean test(Object obj) {
        return StringUtils.isEqual(((CardEntity) obj).getFunNum(), this.funNum);
    }
}

/*
 * Returns element 0 of a query result list, cast to a card entity. getCardByFunNum applies it only
 * after its non-empty filter has passed the list.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCardEntity;

import java.util.List;
import java.util.function.Function;

public final class FirstCardEntityFunction implements Function {
    private FirstCardEntityFunction() {
    }

    @Override
    public final Object apply(Object list) {
        return (DraleRiaCardEntity) ((List) list).get(0);
    }

    public static final FirstCardEntityFunction firstCardEntity = new FirstCardEntityFunction();
}

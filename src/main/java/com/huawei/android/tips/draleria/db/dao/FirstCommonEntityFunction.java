/*
 * Takes element 0 of a query result as the common entity. getDraleRiaRespEntity filters out empty
 * lists with NonEmptyListPredicate first, so get(0) always finds an element.
 */
package com.huawei.android.tips.draleria.db.dao;

import com.huawei.android.tips.draleria.db.entity.DraleRiaCommonEntity;

import java.util.List;
import java.util.function.Function;

public final class FirstCommonEntityFunction implements Function {
    private FirstCommonEntityFunction() {
    }

    @Override
    public final Object apply(Object list) {
        return (DraleRiaCommonEntity) ((List) list).get(0);
    }

    public static final FirstCommonEntityFunction firstCommonEntity = new FirstCommonEntityFunction();
}

/*
 * Shared stateless predicate: after trim, the string must still have characters, so a
 * whitespace-only string fails and null throws NullPointerException.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.function.Predicate;

public final class IsNonBlankTextPredicate implements Predicate<String> {
    public static final IsNonBlankTextPredicate INSTANCE = new IsNonBlankTextPredicate();

    private IsNonBlankTextPredicate() {
    }

    @Override
    public final boolean test(String str) {
        return !StringUtils.isEmpty(str.trim());
    }
}

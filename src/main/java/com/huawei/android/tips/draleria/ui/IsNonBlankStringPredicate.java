/*
 * Shared stateless predicate that trims the string and passes only if anything remains, so " a "
 * passes and "   " fails; a null string throws NullPointerException.
 */
package com.huawei.android.tips.draleria.ui;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.function.Predicate;

public final class IsNonBlankStringPredicate implements Predicate<String> {
    public static final IsNonBlankStringPredicate INSTANCE = new IsNonBlankStringPredicate();

    private IsNonBlankStringPredicate() {
    }

    @Override
    public final boolean test(String str) {
        return !StringUtils.isEmpty(str.trim());
    }
}

/*
 * Predicate that is true for strings that StringUtils.isBlank rejects, so filtering keeps only
 * non-blank strings.
 */
package com.huawei.android.tips.me.repository;

import com.huawei.android.tips.base.utils.StringUtils;

import java.util.function.Predicate;

/**
 * If string is nonblank
 */
public final class NonBlankStringPredicate implements java.util.function.Predicate {
    public static final NonBlankStringPredicate INSTANCE = new NonBlankStringPredicate();

    private NonBlankStringPredicate() {
    }

    @Override
    public boolean test(Object string) {
        // Non-String input throws ClassCastException. null is handed to isBlank as it is.
        return !StringUtils.isBlank((String) string);
    }
}

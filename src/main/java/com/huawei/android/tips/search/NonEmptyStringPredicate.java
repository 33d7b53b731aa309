/*
 * Singleton predicate that accepts a string only when it is neither null nor empty; the private
 * constructor leaves INSTANCE as the sole instance.
 */
package com.huawei.android.tips.search;

import android.text.TextUtils;

import java.util.function.Predicate;

public final class NonEmptyStringPredicate implements Predicate<String> {
    public static final NonEmptyStringPredicate INSTANCE = new NonEmptyStringPredicate();

    private NonEmptyStringPredicate() {
    }

    @Override
    public final boolean test(String text) {
        return !TextUtils.isEmpty(text);
    }
}

/*
 * RxJava predicate that passes each error to the legal repository's onTmsSignError and then
 * returns false for every error.
 */
package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.functions.Predicate;

public final class ErrorLoggingPredicate implements Predicate {
    public final LegalRepository repository;

    public ErrorLoggingPredicate(LegalRepository legalRepository) {
        repository = legalRepository;
    }

    @Override
    public final boolean test(Object error) {
        this.repository.onTmsSignError((Throwable) error);
        return false;
    }
}

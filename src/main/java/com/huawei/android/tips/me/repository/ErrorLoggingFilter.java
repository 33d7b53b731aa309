package com.huawei.android.tips.me.repository;

import io.reactivex.rxjava3.functions.Predicate;

/**
 * Hand the error to the repository and return false
 */
public final class ErrorLoggingFilter implements Predicate {
    public final LegalRepository repository;

    /**
     * ErrorLoggingFilter
     *
     * @param repository LegalRepository
     */
    public ErrorLoggingFilter(LegalRepository repository) {
        this.repository = repository;
    }

    /**
     * Always returns false after reporting, so the filter rejects every error it receives.
     */
    @Override
    public boolean test(Object error) {
        repository.onTmsReportError((Throwable) error);
        return false;
    }
}
